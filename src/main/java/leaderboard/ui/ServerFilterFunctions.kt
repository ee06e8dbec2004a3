/*
 * Gathers single-argument selectors and predicates: leaderboard sort keys, string capitalisation,
 * server-list map fields, a token authentication call, an IPv6 masker for regex matches and
 * accessibility checks for servers and country groups. ServerFilterFunctions picks one by
 * caseIndex and casts its argument to the type that case expects, and an index with no case throws
 * IllegalStateException. The extension functions below hold the logic, so other code can call them
 * directly.
 */
package leaderboard.ui

import android.app.Activity
import app.auth.TokenRefresher
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry
import java.util.Locale
import session.ReferenceHolder
import session.SessionManager2

/**
 * Single-argument functions for leaderboard sorting, server list filtering and support screens,
 * selected by [caseIndex].
 */
class ServerFilterFunctions(private val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            0 -> (value as LeaderboardEntry).gameScoreSortValue
            1 -> (value as LeaderboardEntry).gamePlayCountSortValue
            2 -> (value as LeaderboardEntry).highestGameScoreSortValue
            3 -> (value as LeaderboardEntry).rewardPointsSortValue
            4 -> (value as String).capitalizeFirst()
            6 -> (value as ServerListEntry).hasMapCoordinates()
            7 -> (value as ServerListEntry).mapLoadPercentage()
            8 -> (value as ServerListEntry).objectId
            // The string argument is authenticated together with a ReferenceHolder that wraps the
            // session manager's token store.
            9 -> TokenRefresher.authenticate(value as String, ReferenceHolder(SessionManager2.getTokenStore()))
            10 -> {
                value as Server
                Unit
            }
            11 -> {
                value as Server
                Unit
            }
            12 -> maskIpAddressMatch(value as MatchResult)
            13 -> {
                value as CountryGroup
                Unit
            }
            14 -> {
                value as CountryGroup
                Unit
            }
            15 -> {
                value as Server
                Unit
            }
            16 -> (value as CountryGroup).isFullyAccessible()
            17 -> {
                @Suppress("UNCHECKED_CAST")
                (value as Map.Entry<*, List<Server>>).isFullyAccessible()
            }
            18 -> (value as Server).isAccessibleCandidate()
            19 -> {
                value as CountryGroup
                Unit
            }
            20 -> {
                value as CountryGroup
                Unit
            }
            21 -> {
                value as Server
                Unit
            }
            22 -> {
                value as Server
                Unit
            }
            23 -> {
                value as String
                Unit
            }
            // Returns a copy; the input keeps its unread count.
            24 -> (value as TicketSummaryDto).copy(unread = 0)
            25 -> (value as String).capitalizeFirstUs()
            // Cases 5, 26 to 28 and the rest wait in ServerFilterFunctionsPending.kt.
            else -> throw IllegalStateException("ServerFilterFunctions case $caseIndex")
        }
}

/**
 * Each sort value falls back to 0 when breakdown is null, so an entry without a breakdown sorts as
 * if it scored zero.
 */
internal val LeaderboardEntry.gamePlayCountSortValue: Int
    get() = breakdown?.gamePlayCount ?: 0

internal val LeaderboardEntry.rewardPointsSortValue: Int
    get() = breakdown?.rewardPoints ?: 0

internal val LeaderboardEntry.highestGameScoreSortValue: Int
    get() = breakdown?.highestGameScore ?: 0

internal val LeaderboardEntry.gameScoreSortValue: Int
    get() = breakdown?.gameScore ?: 0

/**
 * Only a lowercase first character is title-cased, using the device's default locale, so "germany"
 * becomes "Germany", while an empty string or one starting with a non-lowercase character is
 * returned unchanged.
 */
internal fun String.capitalizeFirst(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/**
 * Same as capitalizeFirst, but with Locale.US, so the result doesn't depend on device language,
 * for example the Turkish dotted capital I.
 */
internal fun String.capitalizeFirstUs(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }

internal fun ServerListEntry.hasMapCoordinates(): Boolean {
    // Copying the properties into locals lets the null checks smart-cast them to Double.
    val latitude = latitude
    val longitude = longitude
    // Either coordinate being null, or both being exactly 0.0, counts as having no position, while
    // (0.0, 12.5) still counts as present.
    return latitude != null && longitude != null && !(latitude == 0.0 && longitude == 0.0)
}

/**
 * A missing load is treated as 0.0.
 */
internal fun ServerListEntry.mapLoadPercentage(): Double = loadPercentage ?: 0.0

/**
 * Returns "[redacted]" when the match (ignoring a zone id after '%') is an IPv6 address,
 * otherwise the matched text unchanged.
 */
internal fun maskIpAddressMatch(match: MatchResult): String {
    // When there is no '%', the whole match is used, so "fe80::1%wlan0" is checked as "fe80::1"
    // and "fe80::1" is checked as is.
    val address = match.value.substringBefore('%', match.value)
    if (address.isIpv6Address()) {
        return "[redacted]"
    }
    return match.value
}

private fun String.isIpv6Address(): Boolean {
    // windowed(2) counts overlapping pairs, so "a::b::c" gives 2 and is rejected, and ":::" is
    // refused separately.
    val compressionCount = windowed(2).count { it == "::" }
    if (compressionCount > 1 || contains(":::")) {
        return false
    }

    val groups = split(':')
    // A '.' in the last group marks an embedded IPv4 suffix, which dropLast(1) then leaves out of
    // the hex-group check.
    val colonIpv4 = groups.last().contains('.')
    // Empty pieces come from "::" or from a leading or trailing colon and are dropped before
    // groups are counted.
    val hexGroups = groups.filter(CharSequence::isNotEmpty)
    val groupCount = if (colonIpv4) hexGroups.dropLast(1) else hexGroups
    if (groupCount.any { group ->
            group.length > 4 || group.any { it !in '0'..'9' && it !in 'a'..'f' && it !in 'A'..'F' }
        }
    ) {
        return false
    }

    // An embedded IPv4 suffix takes the place of two 16-bit groups.
    val groupsBeforeCompression = groupCount.size + if (colonIpv4) 2 else 0
    return if (compressionCount == 1) {
        groupsBeforeCompression <= 7
    } else {
        // Without "::", exactly eight groups are needed and no group may be empty, so a stray
        // leading or trailing single colon fails.
        groupsBeforeCompression == 8 && groups.none(String::isEmpty)
    }
}

/**
 * An empty server list gives false, so a group with no servers never counts as fully accessible.
 */
internal fun Map.Entry<*, List<Server>>.isFullyAccessible(): Boolean =
    value.isNotEmpty() &&
            value.all { server ->
                server.isAccessibleCandidate()
            }

/**
 * This follows the same rule as the map-entry version, applied to the group's own servers.
 */
internal fun CountryGroup.isFullyAccessible(): Boolean =
    servers.isNotEmpty() &&
            servers.all { server ->
                server.isAccessibleCandidate()
            }

internal fun Server.isAccessibleCandidate(): Boolean =
    app.serverlist.PremiumAccessKt.canAccessBatch(batchId, premiumOnly)
