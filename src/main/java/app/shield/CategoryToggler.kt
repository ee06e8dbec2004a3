/*
 * Writes one category's on/off flag to the antivirus preferences under the key cat_ followed by
 * the category's name.
 */
package app.shield

import de.blinkt.openvpn.fragments.antivirus.BlockCategory
import de.blinkt.openvpn.viewmodels.ShieldViewModel

/**
 * Stores whether a single [BlockCategory] is enabled.
 */
internal class CategoryToggler(
    private val viewModel: ShieldViewModel,
    private val category: BlockCategory,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        val store = viewModel.getCachedOrLoad()
        // apply() saves asynchronously, so the call returns before the write reaches disk.
        store.antivirusPrefs.edit()
            .putBoolean("cat_${category.name}", enabled)
            .apply()
    }
}
