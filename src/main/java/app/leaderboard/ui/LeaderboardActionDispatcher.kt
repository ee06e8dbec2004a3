package app.leaderboard.ui

import android.app.Activity
import android.support.v4.media.session.AssortedHelpers
import app.api.ApiClientHolder
import app.attribution.AttributionReader
import app.client.ClientWrapper
import app.milebex.ExtraTag
import app.milebex.SheetResult
import uf.SupportRouter
import app.token.TokenHelper
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry
import java.util.Locale

/**
 * Selector-based [Function1] shared by leaderboard, server list and support callbacks.
 */
@Suppress("UNCHECKED_CAST")
internal class LeaderboardActionDispatcher(private val selector: Int) : (Any?) -> Any? {
    /**
     * Each selector fixes the argument type it casts to, so a value of another type throws
     * ClassCastException. Any selector not listed falls through to else, which expects a
     * SheetResult.
     */
    override fun invoke(value: Any?): Any? {
        return when (selector) {
            0 -> {
                value as LeaderboardEntry
                // A missing breakdown yields 0 rather than null, here and in the next three
                // selectors.
                value.breakdown?.gameScore ?: 0
            }
            1 -> {
                value as LeaderboardEntry
                value.breakdown?.gamePlayCount ?: 0
            }
            2 -> {
                value as LeaderboardEntry
                value.breakdown?.highestGameScore ?: 0
            }
            3 -> {
                value as LeaderboardEntry
                value.breakdown?.rewardPoints ?: 0
            }
            4 -> {
                // A server has usable coordinates unless one is missing or both are zero.
                value as ServerListEntry
                val latitude = value.latitude
                val longitude = value.longitude
                // For example, (0.0, 0.0) gives false, but (0.0, 12.5) gives true.
                !(latitude == null || longitude == null || (latitude == 0.0 && longitude == 0.0))
            }
            5 -> {
                value as ServerListEntry
                // A missing load counts as 0.0.
                value.loadPercentage ?: 0.0
            }
            6 -> {
                value as ServerListEntry
                value.objectId
            }
            7 -> {
                value as String
                // This uses the default locale, unlike selector 25. Under a Turkish locale
                // "istanbul" becomes "İstanbul" here but "Istanbul" there.
                value.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            }
            8 -> {
                value as Activity
                val attribution = AttributionReader.read(value)
                SupportRouter.contactSupport(value, SupportOrigin.CONNECTION_FAILURE, "Timed out after 30s", attribution.source, attribution.server, attribution.protocol)
                Unit
            }
            9 -> { value as Server; Unit }
            10 -> { value as Server; Unit }
            11 -> {
                // A null argument is accepted and passed on unchanged.
                val clientId = value as String?
                TokenHelper.fetchWithRetry(clientId, ClientWrapper(ApiClientHolder.getApiClient()))
            }
            12 -> {
                value as CountryGroup
                Unit
            }
            13 -> { value as CountryGroup; Unit }
            14 -> { value as Server; Unit }
            15 -> {
                // A country is importable only if it has servers and every one of them is allowed.
                val group = value as CountryGroup
                val servers = group.servers
                // The isNotEmpty check is needed because all() on an empty list returns true.
                servers.isNotEmpty() && servers.all { server ->
                    val batchId = server.batchId
                    val premiumOnly = server.premiumOnly
                    AssortedHelpers.z().d.shouldIncludeServer(batchId, premiumOnly)
                }
            }
            16 -> {
                // Same rule as for a country, applied to a grouped entry's servers.
                val entry = value as Map.Entry<*, *>
                // This cast is unchecked. A non-Server element only throws when the loop reaches
                // it.
                val servers = entry.value as List<Server>
                servers.isNotEmpty() && servers.all { server ->
                    val batchId = server.batchId
                    val premiumOnly = server.premiumOnly
                    AssortedHelpers.z().d.shouldIncludeServer(batchId, premiumOnly)
                }
            }
            17 -> {
                value as Server
                val batchId = value.batchId
                val premiumOnly = value.premiumOnly
                AssortedHelpers.z().d.shouldIncludeServer(batchId, premiumOnly)
            }
            18 -> { value as CountryGroup; Unit }
            19 -> { value as CountryGroup; Unit }
            20 -> { value as Server; Unit }
            21 -> { value as Server; Unit }
            22 -> { value as String; Unit }
            23 -> {
                // Redact an IPv6 match to "[redacted]" if it looks structurally valid.
                val match = value as MatchResult
                // Drop a zone index such as "%eth0" before validating.
                val raw = match.value.substringBefore('%')
                // windowed(2) counts overlapping pairs, so "fe80::1" gives 1 but ":::" gives 2.
                val colonRun = raw.windowed(2).count { it == "::" }
                // Reject multiple `::` and reject `:::` runs.
                if (colonRun > 1 || ":::" in raw) return match.value
                // A compressed address leaves empty parts, for example "::1" splits into ["", "",
                // "1"].
                val parts = raw.split(':')
                val hasIPv4Tail = parts.last().contains('.')
                // After a `::` compress, parts may contain empty strings — filter them.
                var cleaned = parts.filter { it.isNotEmpty() }
                // A trailing IPv4 dotted-quad is not a hex group.
                if (hasIPv4Tail) cleaned = cleaned.dropLast(1)
                // Every remaining segment must be a hex group of 1-4 chars.
                if (cleaned.any { it.length > 4 || !it.all { ch -> ch in '0'..'9' || ch in 'a'..'f' || ch in 'A'..'F' } }) return match.value
                // Total hextet count = cleaned.size + (2 when an IPv4 dotted-quad is the
                // final chunk, which represents 2 hextets).
                val total = cleaned.size + if (hasIPv4Tail) 2 else 0
                val redact = when {
                    // For example, "fe80::1" has 2 hex groups and one "::", so it is redacted.
                    // "::" alone has 0 groups and is also redacted.
                    colonRun == 1 && total <= 7 -> true   // valid compressed form
                    // Full form needs 8 groups and no empty part, so "1:2:3:4:5:6:7:8:" is kept as
                    // is.
                    colonRun == 0 && total == 8 && parts.none { it.isEmpty() } -> true   // valid full form
                    else -> false
                }
                return if (redact) "[redacted]" else match.value
            }
            24 -> {
                value as TicketSummaryDto
                // Only unreadCount changes; the other fields are carried over by copy.
                value.copy(unreadCount = 0)
            }
            25 -> {
                value as String
                // Locale.US keeps the result the same on every device.
                value.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }
            }
            26 -> {
                value as Activity
                SupportRouter.contactSupport(value, SupportOrigin.SERVER_LIST_ERROR)
                Unit
            }
            27 -> { value as ExtraTag; value.value }
            else -> { value as SheetResult; Unit }
        }
    }
}
