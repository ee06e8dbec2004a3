package pelnevik

/**
 * Runs [block] and returns its Boolean result, or `false` when the block throws.
 */
internal suspend fun probeStatus(block: ProbeAllTask): Boolean = try {
    block()
} catch (e: Exception) {
    // A throwing check counts as unreachable rather than failing the whole round.
    false
}
