package app.voice

/**
 * A take in progress: how long it runs, how long it may still run, the newest level samples (0 to
 * 100) and the length it needs before it can be stopped.
 */
data class RecordingState(
    @JvmField val elapsedMs: Long,
    @JvmField val remainingMs: Long,
    @JvmField val amplitudes: List<Int>,
    @JvmField val minimumMs: Long,
) : RecorderState {
    /** The take has reached its minimum length. */
    fun canStop(): Boolean = elapsedMs >= minimumMs
}
