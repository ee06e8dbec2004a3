package app.update

/**
 * The "what's new" sheet's flags for this process: [claimed] once a launch took the sheet (so a
 * second queued check shows nothing), [shown] once it is on screen.
 */
object CheckPromptBlock {
    @JvmField var claimed = false
    @JvmField var shown = false
}
