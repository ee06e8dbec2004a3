/*
 * Runs TvLocationsLoader on the IO dispatcher and turns its result into the locations fragment's
 * state. It writes the protocol line first, then either an error with retry or the selection, the
 * sorted rows and the count. applyFilter runs last, after the rows and selection are in place, and
 * resets the scroll.
 */
package app.tv

import android.content.Context
import app.tv.home.Loaded as FetchStatus
import app.tv.home.TvLocationRow as CategoryLookup
import de.blinkt.openvpn.databinding.TvLocationsBinding
import de.blinkt.openvpn.tv.TvLocationsFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/** Loads the locations and shows them with the protocol line and the count. */
internal class TvLocationsRefresh(
    private val binding: TvLocationsBinding,
    private val fragment: TvLocationsFragment,
    private val context: Context,
) {
    suspend fun refresh() {
        val load = withContext(Dispatchers.IO) { TvLocationsLoader(context).load() }
        binding.tvLocationsProtocol.text =
            fragment.getString(
                R.string.tv_locations_protocol,
                fragment.requireContext().getString(
                    when (load.protocol) {
                        "wireguard" -> R.string.proto_name_wireguard
                        "openvpn" -> R.string.proto_name_openvpn
                        else -> R.string.proto_name_vmpguard
                    },
                ),
            )
        // Unavailable servers and an empty list show the same error. Focus moves to the retry
        // button, and the previous rows and selection stay untouched.
        if (!load.ok || load.locations.isEmpty()) {
            fragment.showMessage(fragment.getString(R.string.tv_locations_error), false, true)
            binding.tvLocationsRetry.requestFocus()
            return
        }
        fragment.selectedLocation = load.chosen
        fragment.adapter.selected = load.chosen
        val rows =
            load.locations.filterIsInstance<TvLocation>()
                .distinctBy { it.countryCode.lowercase(Locale.ROOT) + "|" + it.city.lowercase(Locale.ROOT) }
                .map { CategoryLookup(it, countryName(it.countryCode)) }
                .sortedWith(compareBy({ it.countryName }, { it.location?.city.orEmpty() }))
        // The empty row leads the list and is not counted
        fragment.rows = listOf(CategoryLookup(null, "")) + rows
        // count uses rows before the leading entry is added, so the plural matches the real
        // locations.
        val count = rows.size
        binding.tvLocationsCount.text = fragment.resources.getQuantityString(R.plurals.tv_locations_count, count, count)
        TvLocationsFragment.applyFilter(fragment, true)
    }

    /**
     * Trims and uppercases the code, then asks Locale for its name in the default locale. An empty
     * code gives an empty name, and a blank name falls back to the code, so " de " becomes DE and
     * then Germany in an English locale.
     */
    private fun countryName(code: String): String {
        val clean = code.trim().uppercase(Locale.ROOT)
        if (clean.isEmpty()) {
            return ""
        }
        val name = Locale("", clean).displayCountry
        return if (name.isBlank()) clean else name
    }
}
