/*
 * Rebuilds a horizontal row of up to three recent-server chips inside the given container. The
 * list is loaded on the IO dispatcher by RecentServersLoader, and each entry becomes a card built
 * in code, with a flag, a bold name line and an optional secondary line. Tapping a card sends the
 * recorded location through connectIfOnline with paidRequired false, and findTarget resolves it on
 * the recorded or active protocol. An empty list produces a single placeholder text instead of
 * cards.
 */
package app.home

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import vpn.VpnProtocols
import kotlinx.coroutines.withContext

internal suspend fun HomeVariantAFragment.renderRecentServers(
    container: LinearLayout,
    ctx: Context
) {
    val recentServers = withContext(Dispatchers.IO, RecentServersLoader(this, ctx, null) as suspend CoroutineScope.() -> List<RecentServer>)
    // The container is only cleared after this check, so if the fragment was detached during the
    // load, the old chips are left as they were.
    if (!isAdded) return

    // Clearing first means each call replaces the whole row rather than appending to it.
    container.removeAllViews()
    container.orientation = LinearLayout.HORIZONTAL

    if (recentServers.isEmpty()) {
        val txt = TextView(requireContext())
        txt.text = "No recent connections"
        txt.setTextColor(resolveSurfaceColor())
        container.addView(txt)
        return
    }

    for (server in recentServers.take(3)) {
        // Add chip for this recent server
        val recentServerContext = requireContext()
        // The bold line prefers the city parsed from the stored server name and falls back to the
        // country's display name. The secondary line uses the parsed region and is skipped below
        // when blank.
        val serverName = HomeVariantAFragment.extractCityName(server.serverName)
            ?: countryDisplayName(server.countryCode)
        val cityName = HomeVariantAFragment.extractRegionName(server.serverName)
        val countryCode = if (server.countryCode.isBlank()) "" else server.countryCode

        // Create horizontal card with flag + city/country info
        val card = LinearLayout(recentServerContext)
        card.orientation = LinearLayout.HORIZONTAL
        card.gravity = Gravity.CENTER_VERTICAL

        // Inflate the chip background from XML; fall back to ResourcesCompat if that fails
        card.background = try {
            // The chip background is parsed against the current theme, and use closes the
            // XmlResourceParser afterwards. If anything throws, ResourcesCompat loads the same
            // resource instead.
            recentServerContext.resources.getXml(R.drawable.bg_recent_server_chip).use { xml ->
                Drawable.createFromXml(recentServerContext.resources, xml, recentServerContext.theme)
            }
        } catch (e: Exception) {
            ResourcesCompat.getDrawable(
                recentServerContext.resources,
                R.drawable.bg_recent_server_chip,
                recentServerContext.theme
            )
        }

        // 12dp horizontal, 6dp vertical padding
        card.setPadding(
            dpToPx(12), dpToPx(6),
            dpToPx(12), dpToPx(6)
        )

        // Each chip is a fixed 170dp wide with a 12dp end margin, so three chips need 3 × (170 +
        // 12) = 546dp of row width.
        val cardWidthDp = 170
        val cardParams = LinearLayout.LayoutParams(
            dpToPx(cardWidthDp),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        cardParams.marginEnd = dpToPx(12) // Gap between chips
        card.layoutParams = cardParams

        card.isClickable = true
        card.isFocusable = true
        // The recent goes through the home's connect gate, resolved as findTarget resolves a location.
        val location = ServerLocation(server.serverId?.toString() ?: server.countryCode, server.countryCode, server.serverName, 0.0, 0.0, 1, server.serverId, server.serverName, server.objectId)
        card.setOnClickListener {
            // The recent's stored protocol is used when present, otherwise the protocol that is
            // active at the time of the tap.
            connectIfOnline(paidRequired = false) { HomeVariantAFragment.findTarget(it, location, server.protocol ?: VpnProtocols.getActiveProtocol(it)) }
        }

        // Country flag, 24x24
        val flagImage = ImageView(recentServerContext)
        flagImage.setImageResource(CountryFlags.flagResourceId(recentServerContext, countryCode))
        val flagParams = LinearLayout.LayoutParams(
            dpToPx(24),
            dpToPx(24)
        )
        flagImage.layoutParams = flagParams
        card.addView(flagImage)

        val textContainer = LinearLayout(recentServerContext)
        textContainer.orientation = LinearLayout.VERTICAL
        // Width 0 with weight 1 gives the text column the space left in the card. That is 170dp
        // minus 24dp of padding, the 24dp flag and the 12dp start margin, which leaves 110dp.
        val textParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f // weight to expand
        )
        textParams.marginStart = dpToPx(12)
        textContainer.layoutParams = textParams

        // Country name or city name, bold 16sp
        val locationText = TextView(recentServerContext)
        locationText.text = serverName
        locationText.setTextColor(resolveSurfaceColor())
        locationText.textSize = 16f
        locationText.setTypeface(locationText.typeface, Typeface.BOLD)
        // Single-line text with an end ellipsis keeps long names from wrapping and making the card
        // taller.
        locationText.maxLines = 1
        locationText.ellipsize = android.text.TextUtils.TruncateAt.END
        locationText.isSingleLine = true
        textContainer.addView(locationText)

        // City name in the secondary color, 14sp
        if (!cityName.isBlank()) {
            val infoText = TextView(recentServerContext)
            infoText.text = cityName
            infoText.setTextColor(recentServerContext.getColor(R.color.textSecondary))
            infoText.textSize = 14f
            infoText.maxLines = 1
            infoText.ellipsize = android.text.TextUtils.TruncateAt.END
            infoText.isSingleLine = true
            textContainer.addView(infoText)
        }

        card.addView(textContainer)

        container.addView(card)
    }
}
