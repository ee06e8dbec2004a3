/*
 * Loads the saved location, stores it on the fragment, redraws the TV location button's icon,
 * label and content description, then pushes the current VPN snapshot to the fragment's status.
 */
package app.tv.home

import android.content.Context
import androidx.core.content.ContextCompat
import bj.n0_2
import de.blinkt.openvpn.tv.TvHomeFragment
import app.home.CountryFlags
import io.securevpn.android.R
import java.util.Locale
import kotlinx.coroutines.withContext
import vpn.state.VpnConnectionState

class LocationButtonUpdater(private val fragment : TvHomeFragment,private val context: Context) {

    suspend fun update(){
        // update suspends here until load returns; a null location picks the world icon and the
        // fastest label below.
        val location = withContext(n0_2.b) {
            SavedLocationLoader(context).load()
        }
        // Set before the binding check, so the fragment keeps the location even when binding is
        // null and the button is skipped.
        fragment.location = location
        fragment.binding?.locationButton?.let { button ->
            val context = fragment.requireContext()
            val flag = context.getDrawable(
                if (location == null) R.drawable.ic_world else CountryFlags.getFlagResId(
                    context,
                    location.countryCode
                )
            )?.mutate()?.apply {
                val height = fragment.resources.getDimensionPixelSize(R.dimen.tv_flag_height)
                // Keeps the aspect ratio: a 60x40 drawable at height 30 gets width 45; zero
                // intrinsic height falls back to a square.
                val width = if (intrinsicHeight > 0) intrinsicWidth * height / intrinsicHeight else height
                setBounds(0, 0, width, height)
                if (location == null) {
                    // Only the world icon is tinted; country flags keep their own colours.
                    setTintList(ContextCompat.getColorStateList(context, R.color.tv_button_text))
                }
            }
            val label = if (location == null) {
                fragment.getString(R.string.tv_location_fastest)
            } else {
                // Falls back to the upper-cased country code when no display name is known.
                val countryDisplayName = location.countryCode.trim().uppercase(Locale.ROOT)
                    .let { code -> if (code.isEmpty()) "" else Locale("", code).displayCountry.ifBlank { code } }
                fragment.getString(R.string.tv_location_value, countryDisplayName, location.city)
            }
            button.setCompoundDrawablesRelative(flag, null, null, null)
            button.text = label
            button.contentDescription =
                fragment.getString(R.string.tv_location_button_description, label)
        }

        // Runs whether or not the button was updated.
        fragment.updateStatus(VpnConnectionState.snapshotFlow.value)

    }
}
