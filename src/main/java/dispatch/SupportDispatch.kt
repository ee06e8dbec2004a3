package dispatch

/** What the support screens accept from their callers. */
object SupportDispatch {
    /** A "source" argument of the support list: a lower-case snake_case name, as support_entry. */
    @JvmField
    val sourcePattern = Regex("[a-z][a-z0-9_]{0,63}")
}
