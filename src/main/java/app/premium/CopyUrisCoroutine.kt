package app.premium

/**
 * Where a [PremiumStatus] came from: nothing known yet, the backend data kept from before, or a
 * fresh answer of the backend. (The shrinker gave this enum its name.)
 */
enum class CopyUrisCoroutine {
    UNKNOWN,
    BACKEND_CACHED,
    BACKEND_FRESH,
}
