/*
 * Shows a searchable server list: with an empty query it lists the saved recent search terms and
 * then every country, and with text it lists the countries and cities that match. Server data
 * comes from a ServerListViewModel shared with the activity. Each new server list and each text
 * change rebuilds the adapter's items through refreshDefaultItems or applySearchQuery. Clicks
 * record a recent search term, kept newest first in shared preferences as a JSON array of at most
 * ten. They then pass the chosen country or server to a CountryGroupCallback, and the adapter's
 * searchActive flag follows that callback's isSelectable.
 */
package de.blinkt.openvpn.feature.home

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shared.Analytics
import app.home.CountryGroupCallback
import app.ui.list.ListItem
import app.ui.list.RecentSearchItem
import app.ui.list.SearchCountryItem
import app.ui.list.SearchServerItem
import app.ui.list.SectionHeaderItem

import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.displayCity
import de.blinkt.openvpn.vpnservice.ui.adapter.SearchResultsAdapter
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel

import io.securevpn.android.R

import java.util.Locale

class SearchFragment : Fragment() {

    private lateinit var etSearch: EditText
    private lateinit var btnBack: ImageButton
    private lateinit var rvRecentSearches: RecyclerView
    private lateinit var tvRecentSearches: TextView
    private lateinit var adapter: SearchResultsAdapter
    private lateinit var viewModel: ServerListViewModel

    /**
     * Latest server list from the view model, empty until the first emission; both list builders
     * read it.
     */
    private var servers: List<Server> = emptyList()
    /**
     * In-memory recent terms, newest at index 0, mirrored to preferences by saveRecentSearches.
     */
    private val recentSearches = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.fragment_search, container, false)

        etSearch = root.findViewById(R.id.etSearch)
        btnBack = root.findViewById(R.id.btnBack)
        rvRecentSearches = root.findViewById(R.id.rvRecentSearches)
        tvRecentSearches = root.findViewById(R.id.tvRecentSearches)

        adapter = SearchResultsAdapter(
            onSearchItemClick = { item ->
                findCallback()?.let { callback ->
                    when (item) {
                        is RecentSearchItem -> {
                            etSearch.setText(item.searchTerm)
                            // Puts the caret after the inserted term.
                            etSearch.setSelection(item.searchTerm.length)
                            applySearchQuery(item.searchTerm)
                        }
                        is SearchCountryItem -> {
                            addRecentSearch(item.countryGroup.countryName)
                            // first() relies on groups from groupByCountry, which are never empty
                            // because groupBy only makes a group for a key that has servers.
                            // Unlike the pick paths, this branch neither hides the keyboard nor
                            // pops the back stack.
                            callback.onServerSelected(false, item.countryGroup.servers.first())
                        }
                        is SearchServerItem -> {
                            addRecentSearch(item.server.displayCity())
                            callback.onServerSelected(false, item.server)
                        }
                        else -> {}
                    }
                }
            },
            onCountryClick = { country ->
                addRecentSearch(country.countryName)
                pick { it.onCountrySelected(country) }
            },
            onSingleServerClick = { server ->
                addRecentSearch(server.displayCity())
                pick { it.onServerSelected(false, server) }
            },
        )
        // The adapter now exists, so the guard in syncSearchActive passes and the initial
        // searchActive is set.
        syncSearchActive()

        viewModel = ViewModelProvider(requireActivity()).get(ServerListViewModel::class.java)
        viewModel.servers.observe(viewLifecycleOwner, Observer {
            servers = it.orEmpty()
            val searchText = etSearch.text.toString().trim()
            // Re-runs the current query so the visible rows follow a refreshed server list.
            if (searchText.isEmpty()) refreshDefaultItems() else applySearchQuery(searchText)
        })
        // Loads only when no list is cached yet, so reopening the screen reuses the existing one.
        if (viewModel.servers.value.isNullOrEmpty()) viewModel.loadServers()

        rvRecentSearches.layoutManager = LinearLayoutManager(requireContext())
        rvRecentSearches.adapter = adapter

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Input that is only whitespace trims to empty and shows the default list.
                val searchText = s?.toString()?.trim() ?: ""
                if (searchText.isEmpty()) {
                    refreshDefaultItems()
                } else {
                    applySearchQuery(searchText)
                }
            }
        })

        // The search key only records the term, since the TextWatcher already shows results.
        // Returning true consumes the action.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = etSearch.text.toString().trim()
                if (text.isNotEmpty()) addRecentSearch(text)
                true
            } else false
        }

        val prefs = requireContext().getSharedPreferences("search_prefs", Context.MODE_PRIVATE)
        val savedJson = prefs.getString("recent_searches_json", null)
        recentSearches.clear()
        // Entries read before a parse error stay in the list.
        if (!savedJson.isNullOrEmpty()) {
            try {
                val jsonArray = org.json.JSONArray(savedJson)
                for (i in 0 until jsonArray.length()) recentSearches.add(jsonArray.getString(i))
            } catch (e: Exception) {
            }
        }
        refreshDefaultItems()

        btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        val btnRefresh = root.findViewById<ImageButton>(R.id.btnRefreshServers)
        btnRefresh.setOnClickListener { viewModel.refreshServers() }
        // A null value counts as not refreshing, so the button stays enabled.
        viewModel.isRefreshing.observe(viewLifecycleOwner, Observer { refreshing ->
            btnRefresh.isEnabled = refreshing != true
        })

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logScreenView("Search", "SearchFragment")
        syncSearchActive()
    }

    private fun findCallback(): CountryGroupCallback? =
        try {
            // Prefers the parent fragment, then the first fragment in the activity's support
            // fragment manager that implements the callback. requireActivity throws when detached;
            // the catch turns that into null, so click handlers do nothing.
            val p = if (parentFragment is CountryGroupCallback) parentFragment
            else requireActivity().supportFragmentManager.fragments
                .firstOrNull { it is CountryGroupCallback }
            p as? CountryGroupCallback
        } catch (e: Exception) {
            Log.w("SearchFragment", "Error finding ServerConnectHost: ${e.message}")
            null
        }

    /** A picked row goes to the host to connect; the search then closes, so the home shows again. */
    private fun pick(select: (CountryGroupCallback) -> Unit) {
        // Without a host nothing happens and the search stays open.
        val callback = findCallback() ?: return
        select(callback)
        requireContext().getSystemService(InputMethodManager::class.java)
            .hideSoftInputFromWindow(etSearch.windowToken, 0)
        // popBackStack is asynchronous, so the fragment closes after this click handler returns.
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Example: recent ["Paris"] and servers in codes fr and de give rows Paris, "All countries",
     * France, Germany, in name order with an English default locale.
     */
    private fun refreshDefaultItems() {
        tvRecentSearches.text = "Recent searches"
        val items = mutableListOf<ListItem>()
        items.addAll(recentSearches.map { RecentSearchItem(it) })
        if (servers.isNotEmpty()) {
            val countryGroups = groupByCountry(servers)
            if (countryGroups.isNotEmpty()) {
                items.add(SectionHeaderItem("All countries"))
                items.addAll(countryGroups.map { SearchCountryItem(it) })
            }
        }
        adapter.items = items
        // The adapter is told of the new list before a full rebind.
        adapter.onItemsUpdated()
        adapter.notifyDataSetChanged()
    }

    /**
     * Country names and display cities match as case-insensitive substrings. Countries come before
     * cities, and recent terms are left out.
     */
    private fun applySearchQuery(query: String) {
        val items = mutableListOf<ListItem>()
        if (servers.isNotEmpty()) {
            val countryGroups = groupByCountry(servers)
                .filter { it.countryName.contains(query, ignoreCase = true) }
            val matchedServers = servers
                .filter { it.displayCity().contains(query, ignoreCase = true) }
            // Example: matches of three Paris servers and one Lyon give "Paris - Server1", "Paris
            // - Server2", "Paris - Server3" and "Lyon". The index comes from indexOf, which uses
            // equality within the same-city group. Single matches still get their city replaced by
            // the display form.
            val filteredServers = if (matchedServers.isNotEmpty()) {
                // Number the servers that share a display city
                val serversByCity = matchedServers.groupBy { it.displayCity() }
                matchedServers.map { server ->
                    val cityName = server.displayCity()
                    val sameNameServers = serversByCity[cityName] ?: listOf(server)
                    if (sameNameServers.size > 1) {
                        val idx = sameNameServers.indexOf(server) + 1
                        server.copy(city = "$cityName - Server$idx")
                    } else {
                        server.copy(city = cityName)
                    }
                }
            } else {
                emptyList()
            }
            if (countryGroups.isNotEmpty()) {
                items.add(SectionHeaderItem("Countries"))
                items.addAll(countryGroups.map { SearchCountryItem(it) })
            }
            if (filteredServers.isNotEmpty()) {
                items.add(SectionHeaderItem("Cities"))
                items.addAll(filteredServers.map { SearchServerItem(it) })
            }
        }
        items.size
        adapter.items = items
        adapter.onItemsUpdated()
        adapter.notifyDataSetChanged()
    }

    private fun addRecentSearch(query: String) {
        // A repeated term is ignored and does not move back to the top.
        if (!recentSearches.contains(query)) {
            recentSearches.add(0, query)
            // Example: with ten entries, the new one goes in at index 0 and the oldest, now at
            // index 10, is dropped.
            if (recentSearches.size > 10) recentSearches.removeAt(recentSearches.size - 1)
            saveRecentSearches()
        }
    }

    private fun saveRecentSearches() {
        val prefs = requireContext().getSharedPreferences("search_prefs", Context.MODE_PRIVATE)
        // Each edit block applies separately: first the removal, then the JSON write of the whole
        // list.
        prefs.edit { remove("recent_searches") }
        val jsonArray = org.json.JSONArray()
        recentSearches.forEach { jsonArray.put(it) }
        prefs.edit { putString("recent_searches_json", jsonArray.toString()) }
    }

    /** Syncs the adapter's active state with the host's [CountryGroupCallback.isSelectable]. */
    private fun syncSearchActive() {
        // Returns early until the adapter has been built in onCreateView.
        if (!::adapter.isInitialized) return
        // Without a host, search results are inactive.
        val active = findCallback()?.isSelectable() ?: false
        val wasActive = adapter.searchActive
        adapter.searchActive = active
        // A full redraw happens only when the flag actually flips.
        if (wasActive != active) adapter.notifyDataSetChanged()
    }

    companion object {

        /**
         * Groups by the exact countryCode string, so codes differing only in case form separate
         * groups with the same name. Groups are sorted by display name.
         */
        fun groupByCountry(servers: List<Server>): List<CountryGroup> =
            servers
                .groupBy { it.countryCode }
                .map { (countryCode, countryServers) ->
                    CountryGroup(
                        countryName = toCountryName(countryCode),
                        servers = countryServers,
                    )
                }
                .sortedBy { it.countryName }

        private fun toCountryName(countryCode: String): String = try {
            // The display name uses the default locale. Example: "de" gives "Germany" under
            // English, and an empty displayCountry falls back to the uppercase code.
            val locale = Locale("", countryCode.uppercase())
            locale.displayCountry.ifEmpty { countryCode.uppercase() }
        } catch (e: Exception) {
            countryCode.uppercase()
        }
    }
}
