package app.home

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.ProtocolLockPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles a protocol-chip tap while connected: shows the sign-in prompt when locked, otherwise
 * opens the switch button for the live country.
 */
class ConnectedStatusHandler(
    private val fragment: HomeFragment,
    private val context: Context
) {
    suspend fun run() {
        // The lock state is read off the main thread and is only acted on after the recheck below.
        val isLocked = withContext(Dispatchers.IO) { ConnectedPickerLockCheck(context).run() }
        // Re-check after the suspend: the fragment may have been detached meanwhile.
        if (!fragment.isAdded || fragment.view == null) return
        // Locked: surface the sign-in prompt and take no action.
        if (isLocked) {
            ProtocolLockPrompt.show(fragment.requireActivity(), "picker_connected")
            return
        }
        // Live country when set and not blank, otherwise the fragment's fallback country.
        val countryCode: String? = fragment.activeCountryCode
            ?.takeIf { !it.isBlank() }
            ?: fragment.countryCodeOrDefault()
        // countryCode is nullable, so showSwitchButton receives null whenever the fallback gives
        // null.
        fragment.showSwitchButton(countryCode, CountryGroupCallback(fragment, 2))
    }
}
