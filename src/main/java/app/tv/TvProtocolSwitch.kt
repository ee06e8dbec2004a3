/*
 * Looks up servers for a protocol off the main thread and switches only when an alternate location
 * exists. Otherwise it explains why with a long toast, naming the best location when one was
 * found. On success it saves the protocol, shows a short toast and asks a TvActivity host to
 * connect once online.
 */
package app.tv

import android.content.Context
import android.widget.Toast
import de.blinkt.openvpn.tv.TvAccountFragment
import de.blinkt.openvpn.tv.TvActivity
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/** Switches to the chosen protocol when a server for it is found, else tells the user why it can't. */
internal class TvProtocolSwitch(
    private val fragment: TvAccountFragment,
    private val protocol: String,
    private val secondaryLabel: String,
    private val context: Context,
) {
    suspend fun switch() {
        val (best, alternate) = withContext(Dispatchers.IO) { findProtocolLocation(context, protocol) }
        // With no binding the fragment's view is gone, so no toast is shown and the protocol stays
        // unchanged.
        val b = fragment.binding ?: return
        if (alternate == null) {
            val message = if (best != null) {
                val country = best.countryCode.trim().uppercase(Locale.ROOT)
                // The display name falls back to the trimmed, uppercased code when Locale gives a
                // blank name or the code is empty.
                val countryName = Locale("", country).displayCountry.takeIf { !it.isBlank() && country.isNotEmpty() } ?: country
                fragment.getString(
                    R.string.tv_protocol_unavailable_place,
                    fragment.getString(R.string.tv_location_value, countryName, best.city),
                    fragment.getProtocolName(protocol),
                    fragment.getProtocolName(secondaryLabel),
                )
            } else {
                fragment.getString(
                    R.string.tv_protocol_unavailable_any,
                    fragment.getProtocolName(protocol),
                    fragment.getProtocolName(secondaryLabel),
                )
            }
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
            return
        }
        fragment.setProtocol(context, protocol)
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.tv_protocol_switching, fragment.getProtocolName(protocol)),
            Toast.LENGTH_SHORT,
        ).show()
        (fragment.activity as? TvActivity)?.connectWhenOnline(null)
    }
}
