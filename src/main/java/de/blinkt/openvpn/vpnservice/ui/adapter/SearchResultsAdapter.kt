/*
 * Drives a RecyclerView of search results made of country rows, server rows, recent-search rows
 * and section headers. Callers put rows in sourceItems (through items) and call onItemsUpdated;
 * rebuildDisplayItems then flattens them into displayItems, inserting one server row per server
 * after each expanded country. Binding reads only displayItems, while expandedCountries stores
 * positions in sourceItems, so the expand arrow on a country row toggles that set, rebuilds and
 * refreshes the whole list. Row clicks are forwarded to the constructor callbacks, and
 * applyPremiumStyle marks rows whose servers need premium.
 */
package de.blinkt.openvpn.vpnservice.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.displayCity
import io.securevpn.android.R
import java.util.Locale
import premium.requiresPremium
import app.ui.list.ListItem
import app.ui.list.PlainTextViewHolder
import app.ui.list.RecentSearchItem
import app.ui.list.SearchCountryItem
import app.ui.list.SearchCountryViewHolder
import app.ui.list.SearchHeaderViewHolder
import app.ui.list.SearchServerItem
import app.ui.list.SearchServerViewHolder
import app.ui.list.SectionHeaderItem
import kotlin.collections.listOf

/**
 * Each callback defaults to a no-op, so a caller supplies only the clicks it cares about.
 */
class SearchResultsAdapter(
    val onCountryClick: (CountryGroup) -> Unit = {},
    val onCountryMenuClick: (Pair<CountryGroup, View>) -> Unit = {},
    val onServerClick: (Server) -> Unit = {},
    onServerMenuClick: (Server) -> Unit = {},
    val onRecentSearchClick: (String) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The search screen's form: a recent search comes as its item, a server row as the server. */
    constructor(
        onSearchItemClick: (ListItem) -> Unit,
        onCountryClick: (CountryGroup) -> Unit,
        onSingleServerClick: (Server) -> Unit,
    ) : this(onCountryClick = onCountryClick, onServerClick = onSingleServerClick, onRecentSearchClick = { onSearchItemClick(RecentSearchItem(it)) })

    /** The rows before expansion; set them, then call [onItemsUpdated]. */
    var items: List<ListItem>
        get() = sourceItems
        set(value) { sourceItems = value }

    // Only rebuilds displayItems and does not notify the RecyclerView, so the caller still has to
    // refresh the view afterwards.
    fun onItemsUpdated() = rebuildDisplayItems()

    // The rows actually shown; every position the RecyclerView asks about indexes into this list,
    // not into sourceItems.
    var displayItems: List<ListItem> = emptyList()
    var searchActive = false

    // The unexpanded rows; expandedCountries holds positions in this list.
    var sourceItems: List<ListItem> = emptyList()

    // Track expanded countries
    val expandedCountries = mutableSetOf<Int>()

    // Builds the new list fully before assigning it, so displayItems never holds a half-built
    // list. Example: an expanded country whose servers lie in cities A, B, A yields the country
    // row, then A-Server1, A-Server2, then B, because groupBy keeps the cities in order of first
    // appearance and keeps server order within each city.
    fun rebuildDisplayItems() {
        val newItems = arrayListOf<ListItem>()

        sourceItems.forEachIndexed { index, item ->
            // Expanded countries are followed by their servers
            when (item) {
                is SearchCountryItem -> {
                    newItems.add(item)
                    // Positions in sourceItems stay fixed while countries expand, so they identify
                    // a country even as display positions shift.
                    if (expandedCountries.contains(index)) {
                        // Group servers by city and rename duplicates
                        val servers = item.countryGroup.servers
                        val grouped = servers.groupBy { displayCity(it) }
                        for ((city, group) in grouped) {
                            // A city with one server gets the bare city name; suffixes are added
                            // only where names would otherwise repeat.
                            if (group.size == 1) {
                                // Single server, use city name as is
                                val server = group.first().copy(name = city)
                                newItems.add(SearchServerItem(server))
                            } else {
                                // Multiple servers, rename with -Server1, -Server2, etc.
                                group.forEachIndexed { idx, server ->
                                    val renamed = server.copy(name = "$city-Server${idx + 1}")
                                    newItems.add(SearchServerItem(renamed))
                                }
                            }
                        }
                    }
                }
                is RecentSearchItem -> {
                    // Rows that are not countries pass through unchanged, and their order is kept.
                    newItems.add(item)
                }
                is SectionHeaderItem -> {
                    newItems.add(item)
                }
                else -> {
                    newItems.add(item)
                }
            }
        }
        // Only assign to displayItems once at the end
        displayItems = newItems
    }

    override fun getItemCount(): Int = displayItems.size

    // The codes returned here must match the cases in onCreateViewHolder; the when has no else, so
    // every kind of ListItem must be listed.
    override fun getItemViewType(position: Int): Int {
        return when (val item = displayItems[position]) {
            is SearchCountryItem -> 1
            is SearchServerItem -> 2
            is RecentSearchItem -> 3
            is SectionHeaderItem -> 4
        }
    }

    // Recent searches and section headers both use the platform's one-line list layout but get
    // different holders, so their click handling and styling stay apart.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> SearchCountryViewHolder(this, inflater.inflate(R.layout.item_vpn_country, parent, false))
            2 -> SearchServerViewHolder(this, inflater.inflate(R.layout.item_vpn_server, parent, false))
            3 -> SearchHeaderViewHolder(this, inflater.inflate(android.R.layout.simple_list_item_1, parent, false))
            4 -> PlainTextViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = displayItems[position]) {
            is SearchCountryItem -> {
                // The cast holds only while getItemViewType and onCreateViewHolder agree on the
                // code for each row type.
                val h = holder as SearchCountryViewHolder
                val countryGroup = item.countryGroup
                val expandButton = h.moreView
                val nameView = h.countryNameView
                nameView.text = countryGroup.countryName
                val adapter = h.adapter
                val itemView = h.itemView
                // Recycled views carry the previous row's style, so the premium look is set again
                // on every bind.
                applyPremiumStyle(adapter, itemView, nameView, requiresPremium(countryGroup.servers))

                // Summarize the country's servers by city
                val grouped = countryGroup.servers.groupBy { displayCity(it) }
                val size = countryGroup.servers.size
                // One server shows its city; several servers in one city show e.g. "Paris (3
                // servers)"; servers across cities show e.g. "4 cities". A country with no servers
                // falls to the last case and shows "0 cities".
                h.cityCountView.text = when {
                    size == 1 -> displayCity(countryGroup.servers.first())
                    grouped.size == 1 -> grouped.keys.first() + " (" + size + " servers)"
                    else -> "${grouped.size} cities"
                }

                // The first server's code stands for the whole country; with no servers the code
                // defaults to US.
                val countryCode = if (countryGroup.servers.isNotEmpty()) {
                    countryGroup.servers.first().countryCode.uppercase(Locale.ROOT)
                } else {
                    "US"
                }
                // Codes not listed here show the world icon.
                val flagRes = when (countryCode.uppercase(Locale.ROOT)) {
                    "AE" -> R.drawable.flag_united_arab_emirates
                    "AT" -> R.drawable.flag_austria
                    "AU" -> R.drawable.flag_australia
                    "BE" -> R.drawable.flag_belgium
                    "BG" -> R.drawable.flag_bulgaria
                    "BR" -> R.drawable.flag_brazil
                    "CA" -> R.drawable.flag_canada
                    "CH" -> R.drawable.flag_switzerland
                    "CL" -> R.drawable.flag_chile
                    "CZ" -> R.drawable.flag_czechia
                    "DE" -> R.drawable.flag_germany
                    "DK" -> R.drawable.flag_denmark
                    "ES" -> R.drawable.flag_spain
                    "FI" -> R.drawable.flag_finland
                    "FR" -> R.drawable.flag_france
                    "GB" -> R.drawable.flag_united_kingdom
                    "GR" -> R.drawable.flag_greece
                    "HK" -> R.drawable.flag_hong_kong
                    "HU" -> R.drawable.flag_hungary
                    "ID" -> R.drawable.flag_indonesia
                    "IE" -> R.drawable.flag_ireland
                    "IL" -> R.drawable.flag_israel
                    "IN" -> R.drawable.flag_india
                    "IS" -> R.drawable.flag_iceland
                    "IT" -> R.drawable.flag_italy
                    "JP" -> R.drawable.flag_japan
                    "MD" -> R.drawable.flag_moldova
                    "MX" -> R.drawable.flag_mexico
                    "NL" -> R.drawable.flag_netherlands
                    "NO" -> R.drawable.flag_norway
                    "NZ" -> R.drawable.flag_new_zealand
                    "PL" -> R.drawable.flag_poland
                    "PT" -> R.drawable.flag_portugal
                    "RO" -> R.drawable.flag_romania
                    "RU" -> R.drawable.flag_russia
                    "SE" -> R.drawable.flag_sweden
                    "SG" -> R.drawable.flag_singapore
                    "SK" -> R.drawable.flag_slovakia
                    "TH" -> R.drawable.flag_thailand
                    "TR" -> R.drawable.flag_turkey
                    "TW" -> R.drawable.flag_taiwan
                    "UA" -> R.drawable.flag_ukraine
                    "UK" -> R.drawable.flag_united_kingdom
                    "US" -> R.drawable.flag_usa
                    "ZA" -> R.drawable.flag_south_africa
                    else -> R.drawable.ic_world
                }
                h.flagView.setImageResource(flagRes)
                itemView.setOnClickListener { adapter.onCountryClick(countryGroup) }

                // The expand arrow is only shown for countries with several servers
                val sourceIndex = adapter.sourceItems.indexOfFirst { it === item }
                val isExpanded = adapter.expandedCountries.contains(sourceIndex)
                // A country with one server has nothing to expand, so the arrow is hidden.
                expandButton.visibility = if (size > 1) View.VISIBLE else View.GONE
                expandButton.setImageResource(R.drawable.ic_arrow_down)
                expandButton.setPadding(h.dpToPx(8), h.dpToPx(8), h.dpToPx(0), h.dpToPx(8))
                // The arrow points up when expanded and is nudged left by 8dp when collapsed.
                expandButton.rotation = if (isExpanded) 180.0f else 0.0f
                expandButton.translationX = if (!isExpanded) -h.dpToPx(8).toFloat() else 0.0f
                expandButton.setOnClickListener {
                    // isExpanded is fixed at bind time; that holds because the click below
                    // refreshes all rows, rebinding this one with the new state.
                    if (isExpanded) {
                        adapter.expandedCountries.remove(sourceIndex)
                    } else {
                        adapter.expandedCountries.add(sourceIndex)
                    }
                    adapter.rebuildDisplayItems()
                    // Expanding inserts or removes several rows at once, so the whole list is
                    // refreshed rather than one position.
                    adapter.notifyDataSetChanged()
                }
            }
            is SearchServerItem -> {
                val h = holder as SearchServerViewHolder
                val server = item.server
                val nameView = h.serverNameView
                nameView.text = server.name
                val adapter = h.searchAdapter
                val itemView = h.itemView
                // A single server is checked as a one-item list with the same rule the country row
                // applies to all its servers.
                applyPremiumStyle(adapter, itemView, nameView, requiresPremium(listOf(server)))
                itemView.setOnClickListener { adapter.onServerClick(server) }
            }

            is RecentSearchItem -> {
                val h = holder as SearchHeaderViewHolder
                val searchTerm = item.searchTerm
                h.textView.text = searchTerm
                val adapter = h.adapter
                // Hands back the stored term, not the text shown, so the callback gets exactly
                // what was saved.
                h.itemView.setOnClickListener { adapter.onRecentSearchClick(searchTerm) }
            }
            is SectionHeaderItem -> {
                val h = holder as PlainTextViewHolder
                val titleView = h.textView
                titleView.text = item.title
                // Keeps the view's current typeface and only adds bold.
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
                titleView.textSize = 14.0f
                // These values are raw pixels, unlike the 8dp arrow padding above, so the header
                // padding looks smaller on dense screens.
                titleView.setPadding(16, 16, 16, 8)
            }
        }
    }

    companion object {
        // Shows the premium lock icon after the label and describes it for accessibility.
        @JvmStatic
        fun applyPremiumStyle(adapter: SearchResultsAdapter, itemView: View, textView: TextView, isPremium: Boolean) {
            // Reset because a recycled row may arrive with another alpha.
            itemView.alpha = 1.0f

            // Create and configure the premium lock icon
            val premiumIcon = if (isPremium) {
                val lockedDrawable = itemView.context.getDrawable(R.drawable.ic_server_premium)
                lockedDrawable?.let {
                    // The text size is in pixels, so the square icon is as tall as the label's
                    // font size.
                    val size = textView.textSize.toInt() // Match the text size
                    it.setBounds(0, 0, size, size)
                }
                lockedDrawable
            } else {
                null
            }

            // Attach the icon to the provided TextView (at the end)
            textView.setCompoundDrawablesRelative(null, null, premiumIcon, null)
            // Converts 6dp to pixels, e.g. 12px at density 2.0.
            textView.compoundDrawablePadding = if (isPremium) (6 * itemView.resources.displayMetrics.density).toInt() else 0

            // Update content description for accessibility
            itemView.contentDescription = if (isPremium) {
                // The description includes the label so screen readers announce the row and its
                // locked state together; non-premium rows clear it so a recycled view does not
                // keep a stale one.
                itemView.context.getString(R.string.premium_server_locked_a11y, textView.text)
            } else {
                null
            }
        }
    }
}
