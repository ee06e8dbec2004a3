package app.support5

/** The shape a support contact address must have once trimmed and lower-cased. */
object EmailRules {
    @JvmField
    val EMAIL_PATTERN = Regex("^[a-z0-9._%+'-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,63}$")
}
