/*
 * Loads the chosen TV location on the IO dispatcher and stores it on the home fragment. If the
 * view binding exists, it relabels the location button with a name and a scaled flag. It then
 * re-renders the current VPN state.
 */
package app.tv

import android.content.Context
import androidx.core.content.ContextCompat
import app.home.CountryFlags
import de.blinkt.openvpn.tv.TvHomeFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnService2
import java.util.Locale

internal suspend fun updateHomeLocation(fragment: TvHomeFragment, loaderContext: Context) {
    val location = withContext(Dispatchers.IO) { loadTvLocation(loaderContext) }
    fragment.location = location

    val binding = fragment.binding
    if (binding != null) {
        val button = binding.tvLocationButton
        val context = fragment.requireContext()
        val name =
            if (location == null) {
                // A null location means no country was chosen, shown as the fastest option with a
                // world icon.
                fragment.getString(R.string.tv_location_fastest)
            } else {
                // Falls back to the upper-cased code when the platform has no display name for it.
                val code = location.countryCode.trim().uppercase(Locale.ROOT)
                val country =
                    if (code.isEmpty()) {
                        ""
                    } else {
                        // displayCountry gives the name in the default locale's language.
                        val displayCountry = Locale("", code).displayCountry
                        if (displayCountry.isBlank()) code else displayCountry
                    }
                fragment.getString(R.string.tv_location_value, country, location.city)
            }
        val flag =
            context.getDrawable(
                if (location == null) {
                    R.drawable.ic_world
                } else {
                    CountryFlags.flagResourceId(context, location.countryCode)
                }
            )?.mutate()
        if (flag != null) {
            val height = fragment.resources.getDimensionPixelSize(R.dimen.tv_flag_height)
            val width =
                if (flag.intrinsicHeight > 0) {
                    // Scales width to keep the aspect ratio: height 48 with a 60×40 drawable gives
                    // 48 × 60 / 40 = 72; integer division truncates.
                    height * flag.intrinsicWidth / flag.intrinsicHeight
                } else {
                    // Drawables reporting no intrinsic height are drawn square.
                    height
                }
            flag.setBounds(0, 0, width, height)
            if (location == null) {
                flag.setTintList(ContextCompat.getColorStateList(context, R.color.tv_button_text))
            }
        }
        // Relative compound drawables use the bounds already set, so setBounds must come first.
        button.setCompoundDrawablesRelative(flag, null, null, null)
        button.text = name
        button.contentDescription = fragment.getString(R.string.tv_location_button_description, name)
    }

    // Renders even when the binding is null.
    fragment.render(VpnService2.state.value)
}
