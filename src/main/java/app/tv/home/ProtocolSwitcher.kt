/*
 * Tries to switch to the given protocol. It loads the saved location for it on IO as a pair of
 * target and used. If used is null, a toast explains that the protocol is unavailable, naming the
 * saved place when there is a target, and nothing changes. Otherwise the protocol is applied, a
 * switching toast is shown and the activity connects if online.
 */
package app.tv.home

import android.content.Context
import android.widget.Toast
import de.blinkt.openvpn.tv.TvAccountFragment
import de.blinkt.openvpn.tv.TvActivity
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class ProtocolSwitcher(
    private val fragment: TvAccountFragment,
    private val protocol: String,
    private val location: String,
    private val context: Context,
) {

    suspend fun switch() {
        val (target, used) = withContext(Dispatchers.IO) {
            LoadSavedLocationCoroutine(context, protocol)
        }

        // The binding is only checked for presence; it is not used further.
        fragment.binding ?: return

        if (used == null) {
            val message = if (target != null) {
                val code = target.countryCode.trim().uppercase(Locale.ROOT)
                // A blank code gives an empty country. A code with no display name falls back to
                // the code itself.
                val country = if (code.isEmpty()) "" else Locale("", code).displayCountry.ifBlank { code }
                fragment.getString(R.string.tv_protocol_unavailable_place,
                    fragment.getString(
                        R.string.tv_location_value, country, target.city),
                    fragment.getProtocolName(protocol), fragment.getProtocolName(location))
            }
            else fragment.getString(R.string.tv_protocol_unavailable_any,
                fragment.getProtocolName(protocol), fragment.getProtocolName(location))
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
            return
        }
        // This is reached only when used is non-null.
        fragment.applyProtocol(context, protocol)

        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.tv_protocol_switching, fragment.getProtocolName(protocol)),
            Toast.LENGTH_SHORT
        ).show()
        (fragment.activity as? TvActivity)?.connectIfOnline()
    }
}
