/*
 * Asks off the main thread whether the kill switch may be used. It then either turns the switch
 * off with a premium notice or, when allowed and already on, stores it as enabled.
 */
package app.tv

import android.content.Context
import android.widget.Toast
import de.blinkt.openvpn.tv.TvAccountFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Checks on the IO dispatcher whether the kill switch is allowed and applies the result to the account view. */
internal class TvKillSwitchUpdate(
    private val fragment: TvAccountFragment,
    private val context: Context,
) {
    suspend fun update() {
        val allowed = withContext(Dispatchers.IO) { checkKillSwitchAllowed() }
        val b = fragment.binding ?: return
        // A switch that is allowed but unchecked is left as is, and nothing is stored.
        if (!allowed) {
            fragment.initialized = true
            b.tvKillSwitch.isChecked = false
            fragment.initialized = false
            Toast.makeText(fragment.requireContext(), R.string.tv_kill_switch_premium, Toast.LENGTH_LONG).show()
        } else if (b.tvKillSwitch.isChecked) {
            TvAccountFragment.setKillSwitch(context, true)
        }
    }
}
