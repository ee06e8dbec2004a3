/*
 * Shows a RecyclerView list for choosing an auto-connect target: a fixed "Fastest server" row,
 * then one row per country, where a country with more than one server can be expanded inline to
 * list its servers. setCountries stores the source list, and rebuildVisibleItems flattens it into
 * visibleItems, which getItemViewType, onBindViewHolder and getItemCount read. Expansion state is
 * a set of sourceItems indices. The country row's arrow toggles an index, rebuilds the flat list
 * and refreshes every row. Clicks are reported through the four constructor callbacks.
 */
package de.blinkt.openvpn.vpnservice.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.AutoConnectCountryViewHolder
import app.ui.list.AutoConnectHeaderViewHolder
import app.ui.list.CountryRowViewHolder
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.displayCity
import io.securevpn.android.R
import java.util.ArrayList
import java.util.LinkedHashSet

class AutoConnectCountriesAdapter(

    private val onCountryClick: (CountryGroup) -> Unit = {},
    private val onCountryMenuClick: (CountryGroup) -> Unit = {},
    private val onServerClick: (Server) -> Unit = {},
    private val onFastestServerClick: () -> Unit = {}

)

    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Keep the ORIGINAL servers (with original city)
    private var sourceItems: List<AutoConnectResultItem> = emptyList()
    // Flat list actually displayed, so adapter positions index this list and not sourceItems; it
    // is replaced only by rebuildVisibleItems.
    private var visibleItems: List<AutoConnectResultItem> = emptyList()

    // Holds indices into sourceItems, as rebuildVisibleItems reads them.
    private val expandedCountries = LinkedHashSet<Int>()

    // FastestServerItem always sits at sourceItems index 0, so country indices start at 1. The
    // list must be rebuilt before notifyDataSetChanged, or the adapter would report the old
    // visibleItems.
    fun setCountries(newCountries: List<CountryGroup>) {
        sourceItems = ArrayList<AutoConnectResultItem>().apply {
            add(AutoConnectResultItem.FastestServerItem)
            addAll(newCountries.map { AutoConnectResultItem.CountryItem(it) })
        }
        rebuildVisibleItems()
        notifyDataSetChanged()
    }

    /** Rebuilds the flat list shown in the RecyclerView:
     *  country → (if expanded) its servers grouped by city, shown as child-server rows. */
    private fun rebuildVisibleItems() {
        // Built in a fresh list and assigned at the end, so visibleItems is never seen half-built.
        val rebuilt = ArrayList<AutoConnectResultItem>()

        // Source order is kept; server rows are inserted directly after their own country row,
        // which the sourceIndex count in onBindViewHolder depends on.
        sourceItems.forEachIndexed { idx, item ->
            rebuilt.add(item)

            // Only CountryItem entries expand; index 0 is never added because only country rows
            // toggle expansion.
            if (item is AutoConnectResultItem.CountryItem && expandedCountries.contains(idx)) {
                // Group this country's servers by city
                val cities = item.countryGroup.servers
                    .groupBy { it.displayCity() }

                // groupBy keeps cities in first-appearance order and servers in source order, so
                // servers in "Paris", "Paris" and "Lyon" become rows labelled "Paris-Server1",
                // "Paris-Server2" and "Lyon".
                cities.forEach { (cityName, serversInCity) ->
                    if (serversInCity.size == 1) {
                        // Single server for this city → show city name as label
                        val displayServer = serversInCity.first().copy(
                            city = cityName
                        )
                        // The row holds a copy with the display label as city, and this copy is
                        // what onServerClick later receives; sourceItems keeps the unmodified
                        // servers.
                        rebuilt.add(AutoConnectResultItem.ServerItem(displayServer))
                    } else {
                        // Multiple servers in same city → show "City-ServerN"
                        serversInCity.forEachIndexed { index, server ->
                            val displayServer = server.copy(
                                city = "${cityName}-Server${index + 1}"
                            )
                            rebuilt.add(AutoConnectResultItem.ServerItem(displayServer))
                        }
                    }
                }
            }
        }

        visibleItems = rebuilt
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers must match the branches in onCreateViewHolder, which throws on any other
        // value.
        return when (visibleItems[position]) {
            is AutoConnectResultItem.FastestServerItem -> 0
            is AutoConnectResultItem.CountryItem -> 1
            is AutoConnectResultItem.ServerItem -> 2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // The fastest row reuses the country layout but gets its own holder and view type, so
            // the icon padding and scale set for it never reach recycled country rows.
            0 -> {
                val view = inflater.inflate(
                    R.layout.item_vpn_country, parent, false
                )
                CountryRowViewHolder(this, view)
            }
            1 -> {
                val view = inflater.inflate(
                    R.layout.item_vpn_country, parent, false
                )
                AutoConnectCountryViewHolder(this, view)
            }
            // Server rows use a separate layout and are bound by AutoConnectHeaderViewHolder.
            2 -> {
                val view = inflater.inflate(
                    R.layout.item_vpn_server, parent, false
                )
                AutoConnectHeaderViewHolder(this, view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        when (holder) {

            is CountryRowViewHolder -> {
                // Fixed strings; this row does not depend on any data passed to setCountries.
                holder.countryNameView.text = "Fastest server"
                holder.cityCountView.text = "Quick Connect"


                holder.flagView.setImageResource(R.drawable.ic_quick_connect)
                holder.flagView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val context = holder.itemView.context
                // Padding is converted from 4 dp with the dp helper, e.g. 8 px at density 2.0.
                holder.flagView.setPadding(4.dp(context), 4.dp(context), 4.dp(context), 4.dp(context))

                holder.moreView.visibility = View.GONE

                holder.itemView.setOnClickListener {
                    onFastestServerClick()
                }
            }

            is AutoConnectCountryViewHolder -> {

                // The cast holds because view type 1, and so this holder, is only created for
                // CountryItem positions.
                val item = visibleItems[position] as AutoConnectResultItem.CountryItem
                val country = item.countryGroup

                holder.countryNameView.text = country.countryName



                val uniqueCities = country.servers
                    .groupBy { it.displayCity() }
                val totalServers = country.servers.size

                // For example, one server gives its city name; three servers all in "Berlin" give
                // "Berlin (3 servers)"; three servers across two cities give "2 cities".
                val subtitle = when {
                    totalServers == 1 ->
                        country.servers.first().displayCity()

                    uniqueCities.size == 1 ->
                        "${uniqueCities.keys.first()} ($totalServers servers)"

                    else ->
                        "${uniqueCities.size} cities"
                }
                holder.cityCountView.text = subtitle


                // flag based on first server's country code (or default)
                val code = country.servers
                    .firstOrNull()
                    ?.countryCode
                    ?.uppercase()
                    ?: "US"

                // Both "GB" and "UK" map to the same flag; any code not listed gets the generic
                // world icon.
                val flagRes = when (code.uppercase()) {
                    "US" -> R.drawable.flag_usa
                    "CA" -> R.drawable.flag_canada
                    "GB" -> R.drawable.flag_united_kingdom
                    "UK" -> R.drawable.flag_united_kingdom
                    "DE" -> R.drawable.flag_germany
                    "FR" -> R.drawable.flag_france
                    "NL" -> R.drawable.flag_netherlands
                    "AU" -> R.drawable.flag_australia
                    "JP" -> R.drawable.flag_japan
                    "SG" -> R.drawable.flag_singapore
                    "CH" -> R.drawable.flag_switzerland
                    "IT" -> R.drawable.flag_italy
                    "ES" -> R.drawable.flag_spain
                    "PL" -> R.drawable.flag_poland
                    "BR" -> R.drawable.flag_brazil
                    "IN" -> R.drawable.flag_india
                    "SE" -> R.drawable.flag_sweden
                    "IL" -> R.drawable.flag_israel
                    "RO" -> R.drawable.flag_romania
                    "HK" -> R.drawable.flag_hong_kong
                    "FI" -> R.drawable.flag_finland
                    "NO" -> R.drawable.flag_norway
                    "TR" -> R.drawable.flag_turkey
                    "BE" -> R.drawable.flag_belgium
                    "DK" -> R.drawable.flag_denmark
                    "IE" -> R.drawable.flag_ireland
                    "AT" -> R.drawable.flag_austria
                    "PT" -> R.drawable.flag_portugal
                    "CZ" -> R.drawable.flag_czechia
                    "MX" -> R.drawable.flag_mexico
                    "GR" -> R.drawable.flag_greece
                    "TH" -> R.drawable.flag_thailand
                    "ZA" -> R.drawable.flag_south_africa
                    "BG" -> R.drawable.flag_bulgaria
                    "HU" -> R.drawable.flag_hungary
                    "AE" -> R.drawable.flag_united_arab_emirates
                    "NZ" -> R.drawable.flag_new_zealand
                    "TW" -> R.drawable.flag_taiwan
                    "IS" -> R.drawable.flag_iceland
                    "CL" -> R.drawable.flag_chile
                    "ID" -> R.drawable.flag_indonesia
                    "RU" -> R.drawable.flag_russia
                    "UA" -> R.drawable.flag_ukraine
                    "SK" -> R.drawable.flag_slovakia
                    "MD" -> R.drawable.flag_moldova
                    else -> R.drawable.ic_world
                }

                holder.flagView.setImageResource(flagRes)

                // Converts the visible position back to a sourceItems index by counting the
                // non-server rows above it. With visible rows [Fastest, A, a1, a2, B], row B at
                // position 4 has two such rows above it, giving index 2.
                val sourceIndex = visibleItems.subList(0, position)
                    .count { it !is AutoConnectResultItem.ServerItem }
                val currentlyExpanded = expandedCountries.contains(sourceIndex)

                // Multi-server countries get an expand arrow, and a tap on the row itself goes to
                // onCountryMenuClick. Single-server countries hide the arrow and report
                // onCountryClick instead.
                if (totalServers > 1) {
                    holder.moreView.visibility = View.VISIBLE
                    holder.moreView.setImageResource(R.drawable.ic_arrow_down)

                    val context = holder.itemView.context
                    holder.moreView.setPadding(8.dp(context), 8.dp(context), 0.dp(context), 8.dp(context))

                    // Expanded state is shown by turning the arrow 180 degrees and removing the -8
                    // dp shift applied when collapsed.
                    holder.moreView.rotation = if (currentlyExpanded) 180f else 0f

                    val translation = if (currentlyExpanded) {
                        0f
                    } else {
                        (-8.dp(context)).toFloat()
                    }
                    holder.moreView.translationX = translation

                    holder.itemView.setOnClickListener {
                        onCountryMenuClick(country)
                    }

                    // The listener uses currentlyExpanded and sourceIndex captured at bind time.
                    // That works because notifyDataSetChanged rebinds every row, giving each
                    // listener fresh values after a toggle.
                    holder.moreView.setOnClickListener {
                        if (currentlyExpanded) {
                            expandedCountries.remove(sourceIndex)
                        } else {
                            expandedCountries.add(sourceIndex)
                        }
                        rebuildVisibleItems()
                        notifyDataSetChanged()
                    }

                } else {
                    holder.moreView.visibility = View.GONE
                    holder.itemView.setOnClickListener {
                        onCountryClick(country)
                    }
                }
            }

            is AutoConnectHeaderViewHolder -> {
                // Shows server.name as the title. The relabelled city from rebuildVisibleItems is
                // not shown in this row, but it travels with the server passed to onServerClick.
                val item = visibleItems[position] as AutoConnectResultItem.ServerItem
                val server = item.server

                holder.titleView.text = server.name

                holder.itemView.setOnClickListener {
                    onServerClick(server)
                }
            }

        }
    }

    override fun getItemCount(): Int = visibleItems.size

    // Converts dp to pixels by multiplying by screen density and truncating toward zero, e.g. 8 dp
    // at density 1.5 gives 12 px and -8 gives -12.
    private fun Int.dp(context: Context): Int =
        (this * context.resources.displayMetrics.density).toInt()

}
