package app.support5

import app.diagnostics.DiagnosticLog
import kotlinx.coroutines.withContext

/**
 * Resolves the support client and runs [SessionResetCoroutine] on its
 * dispatcher. A failure anywhere on the way is only logged.
 */
class SignOutCoroutine(private val block: () -> Any) {

    suspend fun run() {
        runCatching {
            val session = block() as SupportTicketManager
            // A block that doesn't return a SupportTicketManager fails this cast, and the failure
            // goes only to the log.
            withContext(session.ioDispatcher) { SessionResetCoroutine(session).run() }
        }.onFailure { DiagnosticLog.write("sign-out cleanup failed (", it.javaClass.simpleName, ")", "msg") }
    }
}
