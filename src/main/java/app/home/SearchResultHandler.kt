/*
 * Routes search-screen callbacks by the integer type given at construction: 0 receives the full
 * country list and reruns the current query or shows everything, 1 connects to a tapped country, 2
 * connects to a tapped single server, and any other value writes a suggestion into the search box.
 * The payload is untyped, so each branch casts it to what that type expects. Both connect branches
 * follow the same order: log analytics, save the trimmed query and hide the keyboard, toast, hand
 * the country group to the home fragment, then pop the back stack.
 */
package app.home

import android.util.Log

import core.Analytics

import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.SearchFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.model.Server

/**
 * One instance serves one callback kind, so the same type value must be paired with the matching
 * payload each time it is invoked.
 */
class SearchResultHandler(
    private val fragment: SearchFragment,
    private val type: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val allCountries = v as List<CountryGroup>
                // Stored before searching so performSearch and showAllResults work on the fresh
                // list rather than a stale one.
                fragment.allCountries = allCountries
                // Perform current query if any
                val query = fragment.etSearch.text.toString().trim()
                // Whitespace-only input such as "  " trims to empty and shows every result instead
                // of searching.
                if (query.isNotEmpty()) {
                    fragment.performSearch(query)
                } else {
                    fragment.showAllResults()
                }
            }
            1 -> {
                // The cast sits outside the try below, so a payload of another type is not caught
                // by this branch's error handling.
                val country = v as CountryGroup
                Analytics.logEvent(
                    "search_result_clicked",
                    mapOf("result_type" to "country", "result_name" to country.countryName)
                )
                
                // requireContext and requireActivity throw if the fragment is detached; the catch
                // turns that or a connect failure into a log line and, when a context is still
                // available, an error toast.
                try {
                    val countryName = country.countryName
                    
                    // Hide keyboard and clean up before closing search
                    val query = fragment.etSearch.text.toString().trim()
                    // With an empty query nothing is saved and the keyboard is left as is.
                    if (query.isNotEmpty()) {
                        fragment.saveRecentSearch(query)
                        fragment.hideKeyboard()
                    }
                    
                    // Show connection feedback
                    VmpToast.show(fragment.requireContext(), "Connecting to $countryName...")
                    
                    // Connect via HomeFragment API
                    val homeFragment = fragment.findHomeFragment()
                    // Without a home fragment the search screen stays open even though the
                    // connecting toast has already been shown.
                    if (homeFragment != null) {
                        homeFragment.connectToCountry(country, "search")

                        // Close search fragment to return to home
                        fragment.requireActivity().supportFragmentManager.popBackStack()

                    } else {
                        Log.w("SearchFragment", "HomeFragment not available - connection logic not executed")
                    }
                } catch (e: Exception) {
                    Log.e("SearchFragment", "Error in handleCountryClick: ${e.message}")
                    fragment.context?.let { VmpToast.show(it, "Connection error: ${e.message}", VmpToastType.ERROR) }
                }
            }
            2 -> {
                val server = v as Server
                Analytics.logEvent(
                    "search_result_clicked",
                    mapOf("result_type" to "server", "result_name" to server.name)
                )
                
                // Reuses the country connect path by wrapping the one server in a group whose name
                // comes from its country code.
                try {
                    // Wrap the single server in a CountryGroup so it can be connected like a country
                    val countryGroup = CountryGroup(
                        countryName = SearchFragment.countryNameFor(server.countryCode),
                        servers = listOf(server)
                    )
                    
                    // Hide keyboard and clean up before closing search
                    val query = fragment.etSearch.text.toString().trim()
                    // Same rule as the country branch: only a non-empty trimmed query is saved.
                    if (query.isNotEmpty()) {
                        fragment.saveRecentSearch(query)
                        fragment.hideKeyboard()
                    }
                    
                    // Show connection feedback
                    VmpToast.show(fragment.requireContext(), "Connecting to ${server.name}...")
                    
                    // Connect via HomeFragment API
                    val homeFragment = fragment.findHomeFragment()
                    // As with countries, no home fragment means only a warning and no navigation.
                    if (homeFragment != null) {
                        homeFragment.connectToCountry(countryGroup, "search")

                        // Close search fragment to return to home
                        fragment.requireActivity().supportFragmentManager.popBackStack()

                    } else {
                        Log.w("SearchFragment", "HomeFragment not available - server connection logic not executed")
                    }
                    
                } catch (e: Exception) {
                    Log.e("SearchFragment", "Error in handleServerClick: ${e.message}")
                    fragment.context?.let { VmpToast.show(it, "Server connection error: ${e.message}", VmpToastType.ERROR) }
                }
            }
            else -> {
                // Covers every type other than 0, 1 and 2.
                val suggestion = v as String
                
                // Set suggestion in EditText and move the cursor to its end
                fragment.etSearch.setText(suggestion)
                // Placing the selection at the text length puts the cursor after the last
                // character, e.g. at 5 for "Japan".
                fragment.etSearch.setSelection(suggestion.length)
            }
        }
    }
}
