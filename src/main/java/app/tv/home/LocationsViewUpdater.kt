/*
 * Fills the TV locations screen. It loads on IO and shows the protocol label, then either an error
 * with focus on retry, or a sorted row list with a count before reapplying the filter.
 */
package app.tv.home

import android.content.Context
import de.blinkt.openvpn.databinding.TvLocationsBinding
import de.blinkt.openvpn.tv.TvLocationsFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class LocationsViewUpdater(
    private val binding: TvLocationsBinding,
    private val fragment: TvLocationsFragment,
    private val context: Context,
) {

    suspend fun update() {

        val locs = withContext(Dispatchers.IO){ LocationStateLoader(context).load() }

        // Any protocol string other than openvpn or wireguard gets the vmpguard label.
        val protocolLabel = when (locs.protocol) {
            "openvpn" -> fragment.requireContext().getString(R.string.proto_name_openvpn)
            "wireguard" -> fragment.requireContext().getString(R.string.proto_name_wireguard)
            else -> fragment.requireContext().getString(R.string.proto_name_vmpguard)
        }

        binding.protocol.text = fragment.getString(R.string.tv_locations_protocol, protocolLabel)

        // This early return leaves the selection, allRows and count unchanged.
        if (!locs.serversLoaded || locs.locations.isEmpty()) {
            fragment.showMessage(fragment.getString(R.string.tv_locations_error), false, true)
            binding.retryButton.requestFocus()
            return
        }
        fragment.selectedLocation = locs.chosen
        fragment.adapter.selected = locs.chosen

        // Duplicates are dropped by a case-insensitive country|city key, keeping the first. For
        // example, DE/Berlin and de/berlin become one row.
        val rows = locs.locations
            .distinctBy { "${it.countryCode.lowercase(Locale.ROOT)}|${it.city.lowercase(Locale.ROOT)}" }
            .map {
                // A blank code gives an empty name. A code whose display country is blank falls
                // back to the upper-cased code.
                val name = it.countryCode.trim().uppercase(Locale.ROOT).takeIf(String::isNotEmpty)
                    ?.let { code -> Locale("", code).displayCountry.ifBlank { code } }.orEmpty()
                TvLocationRow(it, name)
            }
            .sortedWith(compareBy({ it.name.lowercase(Locale.ROOT) }, { it.location.city.lowercase(Locale.ROOT) }))
            .let { listOf(TvLocationRow(null, "")) + it }

        fragment.allRows = rows
        // The count leaves out the leading row. For example, 3 locations make 4 rows and a count
        // of 3.
        val count = rows.size - 1
        binding.count.text = fragment.resources.getQuantityString(R.plurals.tv_locations_count, count, count)
        fragment.applyFilter(resetToRoot = true)




    }
}
