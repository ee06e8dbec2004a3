/*
 * Lets the user choose what auto-connect should target: a server category from a hand-built
 * dropdown, then a whole country, one server or the fastest server from a list. The country list
 * comes from the activity-scoped ServerListViewModel. Each emission is grouped by country and
 * cached in countries, which filterByCategory hands to the adapter. Every adapter callback ends in
 * saveSelection, which writes preferences, posts a fragment result and pops back.
 */
package de.blinkt.openvpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import io.securevpn.android.R
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import autoconnect.prefs.AutoConnectPrefs
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel

class AutoConnectToFragment : Fragment() {

    private lateinit var backButton: ImageView
    private lateinit var categoryDropdown: MaterialAutoCompleteTextView
    private lateinit var chevronIcon: ImageView
    private lateinit var contentContainer: LinearLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Index 0 sets the initial dropdown text. The observer and filterByCategory match the literal
     * "Standard", so renaming that entry here stops the list from ever being filled.
     */
    private val categories = arrayOf(
        "Standard", "P2P", "Onion Over VPN", "Obfuscated servers", "Double VPN", "Recents"
    )

    /**
     * Tracks whether the category card is showing. The first toggleDropdown call makes
     * contentContainer visible and turns the chevron to 180 degrees; the next call reverses both.
     */
    private var expanded = false

    private lateinit var countriesAdapter: AutoConnectCountriesAdapter
    private lateinit var serverListViewModel: ServerListViewModel

    /**
     * Latest grouped server list from the observer. It stays empty until the first emission, so
     * choosing Standard before then shows no countries.
     */
    private var countries: List<CountryGroup> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_autoconnect_to, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize views
        backButton = view.findViewById(R.id.btnBack)
        categoryDropdown = view.findViewById(R.id.dropdownServerCategory)
        chevronIcon = view.findViewById(R.id.ivDropdownChevron)
        contentContainer = view.findViewById(R.id.contentContainer)
        recyclerView = view.findViewById(R.id.recyclerViewCountries)

        backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Category dropdown
        categoryDropdown.setOnClickListener { toggleDropdown() }
        chevronIcon.setOnClickListener { toggleDropdown() }
        // Passing false sets the text without running the autocomplete filter, so no suggestion
        // popup opens.
        categoryDropdown.setText(categories[0], false)
        // Make dropdown field non-editable
        categoryDropdown.setKeyListener(null)
        categoryDropdown.isCursorVisible = false
        categoryDropdown.isFocusable = false
        categoryDropdown.isFocusableInTouchMode = false
        categoryDropdown.isLongClickable = false
        categoryDropdown.isClickable = true
        categoryDropdown.setRawInputType(0)

        // Setup expandable category list
        contentContainer.removeAllViews()
        val cardView = CardView(requireContext(), null).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins and paddings in this method are raw pixels, not dp.
                setMargins(32, 0, 32, 4)
            }
            radius = 12f
            cardElevation = 4f
            setCardBackgroundColor(resources.getColor(android.R.color.white, null))
            setBackgroundResource(R.drawable.cardview_dropdown_border)
        }

        val itemsLayout = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }

        categories.forEach { category ->
            val textView = TextView(requireContext()).apply {
                text = category
                textSize = 16f
                setPadding(32, 12, 32, 12)
                setTextColor(resources.getColor(R.color.textPrimary, null))
                gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
                background = null
                // A row can only be tapped while the card is open, so toggleDropdown here always
                // closes it before the list is refilled.
                setOnClickListener {
                    categoryDropdown.setText(category, false)
                    toggleDropdown()
                    filterByCategory(category)
                }
            }
            itemsLayout.addView(textView)
        }

        cardView.addView(itemsLayout)
        contentContainer.addView(cardView)

        // Country list
        countriesAdapter = AutoConnectCountriesAdapter(
            onCountryClick = { country ->
                saveSelection("country", country.countryName, country.servers.firstOrNull(), null)
            },
            onCountryMenuClick = { country ->
                saveSelection("country", country.countryName, country.servers.firstOrNull(), null)
            },
            onServerClick = { server ->
                saveSelection("specific_server", toCountryName(server.countryCode), server, server.city)
            },
            onFastestServerClick = {
                saveSelection("fastest_server", null, null, null)
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = countriesAdapter

        // View model is shared with the hosting activity
        serverListViewModel = ViewModelProvider(requireActivity()).get(ServerListViewModel::class.java)
        // Observe server list
        serverListViewModel.servers.observe(viewLifecycleOwner) { serverList ->
            countries = CountryListFragment.groupServersByCountry(serverList ?: emptyList())
            // Each emission refreshes the Standard list only while Standard is selected in the
            // dropdown.
            if (categoryDropdown.text.toString() == "Standard") filterByCategory("Standard")
        }

        // Load servers only when none are loaded yet
        val cur = serverListViewModel.servers.value
        // The observer is registered before loadServers runs, so the first emission from this load
        // reaches it.
        if (cur == null || (cur.isEmpty())) {
            serverListViewModel.loadServers()
        }

    }

    // Helper function to convert a 2-letter country code to the country's display name
    companion object {
        /**
         * The code is upper-cased and used as a Locale region, and the display name follows the
         * device's default locale. For example, "de" becomes "DE" and then "Germany" on an English
         * device. An ill-formed region makes Locale.Builder throw, and both that case and an empty
         * display name fall back to the upper-cased code.
         */
        fun toCountryName(countryCode: String): String {
            return try {
                java.util.Locale.Builder()
                    .setRegion(countryCode.uppercase(java.util.Locale.ROOT))
                    .build()
                    .displayCountry
                    .takeIf { it.isNotEmpty() }
                    ?: countryCode.uppercase(java.util.Locale.ROOT)
            } catch (e: Exception) {
                countryCode.uppercase(java.util.Locale.ROOT)
            }
        }
    }


    /**
     * The chevron rotation animates over 200 ms, while the visibility change takes effect at once.
     */
    private fun toggleDropdown() {
        if (expanded) {
            contentContainer.visibility = View.GONE
            chevronIcon.animate().rotation(0f).setDuration(200).start()
            expanded = false
        } else {
            contentContainer.visibility = View.VISIBLE
            chevronIcon.animate().rotation(180f).setDuration(200).start()
            expanded = true
        }
    }

    private fun filterByCategory(category: String) {
        // Only the Standard category has servers; the others show an empty list
        if (category != "Standard") {
            // The toast appears on every non-Standard choice, and the list is cleared so the
            // previous Standard countries do not stay visible.
            VmpToast.show(requireContext(), "Will be available soon")
            countriesAdapter.setCountries(emptyList())
            return
        }
        countriesAdapter.setCountries(if (category == "Standard") countries else emptyList())
    }

    /**
     * Saves the auto-connect choice where AutoConnectBackgroundService reads it (a country, one
     * server, or the fastest server), tells AutoConnectFragment to show it and goes back there.
     */
    private fun saveSelection(type: String, countryName: String?, server: Server?, cityName: String?) {
        // Passing null to putString removes that key, so fields that do not apply to the chosen
        // type are cleared instead of keeping old values. fastest_server keeps only
        // server_selection_type. apply() updates the in-memory preferences at once and writes to
        // disk in the background.
        AutoConnectPrefs.getInstance(requireContext()).preferences().edit()
            .putString("server_selection_type", type)
            .putString("country_name", countryName)
            .putString("country_code", server?.countryCode)
            .putString("city_name", cityName)
            .putString("selected_object_id", if (type == "specific_server") server?.objectId else null)
            .putString("selected_batch_id", if (type == "specific_server") server?.batchId else null)
            .apply()
        // The result Bundle is empty, so the listener learns only that a choice was made and must
        // read the details back from the preferences written above. The result is set before
        // popping so it is waiting when the previous screen resumes.
        parentFragmentManager.setFragmentResult("auto_connect_selection", Bundle())
        parentFragmentManager.popBackStack()
    }
}
