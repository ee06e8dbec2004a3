// Left out of the build: members of AutoConnectToFragment (AutoConnectToFragment.kt) that wait on
// the other version's country list (AutoConnectCountriesAdapter, Country, ServerListViewModel's
// serversView and loadServers). Moved unchanged; they go back when those come in.
package de.blinkt.openvpn.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.ui.adapter.AutoConnectCountriesAdapter
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import io.securevpn.android.R

class AutoConnectToFragmentPending {
    private lateinit var countriesAdapter: AutoConnectCountriesAdapter
    private lateinit var serverListViewModel: ServerListViewModel

    /**
     * Full server list from the view model. Filtering reads from it and never changes it.
     */
    private var countries: List<Country> = emptyList()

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
        // Passing false stops the dropdown from filtering its suggestions on this text.
        categoryDropdown.setText(categories[0], false)
        // Make dropdown field non-editable
        categoryDropdown.setKeyListener(null)
        categoryDropdown.isCursorVisible = false
        categoryDropdown.isFocusable = false
        categoryDropdown.isFocusableInTouchMode = false
        categoryDropdown.isLongClickable = false
        // Set after the focus flags so taps still reach toggleDropdown on a field that cannot take
        // focus.
        categoryDropdown.isClickable = true
        // An input type of 0 means no input type, so no soft keyboard appears.
        categoryDropdown.setRawInputType(0)

        // Setup expandable category list
        contentContainer.removeAllViews()
        val cardView = CardView(requireContext(), null).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // These margins are raw pixels, not dp.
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
                // Order: show the choice, collapse the list, then refresh the countries.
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
            },
            onReconnectClick = { country ->
            },
            onMenuClick = { country, view ->
            },
            onAutoConnectClick = { country ->
            }
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = countriesAdapter

        // View model is shared with the hosting activity
        serverListViewModel = androidx.appcompat.widget.c3_2(requireActivity()).n(ServerListViewModel::class.java)
        // Observe server list
        serverListViewModel.serversView.observe(viewLifecycleOwner) { serverList ->
            countries = serverList ?: emptyList()
            // Every emission shows the Standard list again, whatever category is selected in the
            // dropdown.
            filterByCategory("Standard")
        }

        // Load servers only when none are loaded yet
        val cur = serverListViewModel.serversView.value
        // The observer is attached first, so a load started here still reaches the list.
        if (cur == null || (cur.isEmpty())) {
            serverListViewModel.loadServers()
        }

    }

    private fun filterByCategory(category: String) {
        // Only the Standard category has servers; the others show an empty list
        if (category != "Standard") {
            // A toast appears every time a non-Standard category is chosen.
            VmpToast.show(requireContext(), "Will be available soon")
            countriesAdapter.setCountries(emptyList())
            return
        }
        countriesAdapter.setCountries(if (category == "Standard") countries else emptyList())
    }

}
