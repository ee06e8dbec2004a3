/*
 * Asks off the main thread whether the kill switch is allowed, using FetchBooleanCoroutine(2). If
 * it is not, the toggle is unchecked and a premium toast is shown. If it is allowed and the toggle
 * is checked, the kill switch is turned on.
 */
package app.tv.home

import android.content.Context
import android.widget.Toast
import de.blinkt.openvpn.tv.TvAccountFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KillSwitchUpdater(
    private val fragment: TvAccountFragment,
    private val context: Context,
    ) {

    suspend fun update() {
        val allowed = withContext(Dispatchers.IO) {
            FetchBooleanCoroutine(2)
        }

        val b = fragment.binding ?: return
        if (!allowed)  {
            // loaded is raised only around the programmatic uncheck and lowered right after.
            fragment.loaded = true
            b.tvKillSwitch.isChecked = false
            fragment.loaded = false
            Toast.makeText(
                fragment.requireContext(),
                R.string.tv_kill_switch_premium, Toast.LENGTH_LONG
            ).show()
            return
        }

        // An allowed but unchecked toggle calls nothing; this method only ever passes true.
        if ( b.tvKillSwitch.isChecked)
        TvAccountFragment.setKillSwitch(context, true)
    }
}
