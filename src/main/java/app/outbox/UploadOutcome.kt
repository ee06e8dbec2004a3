package app.outbox

/**
 * What sending one outbox item came to: [Sent] with the server's ticket id, [Failed] (try again
 * later), [Rejected] (the server refused it for good) or [Skipped] (its ticket is gone).
 */
sealed class UploadOutcome

class Sent(@JvmField val remoteId: String) : UploadOutcome()

class Failed(@JvmField val reason: String) : UploadOutcome()

class Rejected(@JvmField val reason: String) : UploadOutcome()

object Skipped : UploadOutcome()
