package events

/** Set when the profile should scroll back to its top the next time it shows. */
object ProfileEvents {
    @JvmField
    @Volatile
    var scrollToTopPending = false
}
