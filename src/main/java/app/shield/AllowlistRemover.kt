/*
 * Reads the stored allowlist set, drops one domain from a mutable copy and writes the whole set
 * back under the same key.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel

/**
 * Removes a domain from the user allowlist.
 */
internal class AllowlistRemover(
    private val viewModel: ShieldViewModel,
    private val domain: String,
) {
    suspend operator fun invoke() {
        val os = viewModel.getCachedOrLoad()
        val list = os.antivirusPrefs.getStringSet("allowlist", emptySet())?.toMutableSet()
            ?: mutableSetOf<String>()
        // Matching is on the lowercase form; removing an absent domain just rewrites the unchanged
        // set.
        list.remove(domain.lowercase())
        os.antivirusPrefs.edit()
            .putStringSet("allowlist", list)
            .apply()
    }
}
