package app.voice

/** A finished take held as a draft to play back, send or discard. */
data class ReviewState(@JvmField val draft: VoiceDraft) : RecorderState
