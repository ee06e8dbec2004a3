/*
 * Acts as one function object whose caseIndex, fixed at construction, picks which of many
 * unrelated one-argument branches invoke runs. Each branch casts its untyped argument to the type
 * it expects, so passing the wrong type for an index throws ClassCastException. Branches that
 * compute something return it directly, while action-only branches and empty ones fall through to
 * return Unit. The cases cover leaderboard and server-list keys, access checks, capitalisation,
 * IPv6 redaction, ticket copies and location keys.
 */
package leaderboard.ui

import android.app.Activity
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry
import feedback.AccountLookup
import functions.CaseFunction
import keys.KeyRegistry
import location.LocationItem
import services.AppServices
import support.SupportLauncher
import text.TextFilter
import java.util.Locale

class MappingFunction(val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> { val entry = p1 as LeaderboardEntry
        // Unranked entries map to Int.MAX_VALUE, so an ascending comparison places them after
        // every ranked entry.
        return entry.rank ?: Int.MAX_VALUE }
            1 -> { val entry = p1 as LeaderboardEntry
        // A missing breakdown or a missing field gives 0, and cases 2 to 4 follow the same rule.
        return entry.breakdown?.gameScore ?: 0 }
            2 -> { val entry = p1 as LeaderboardEntry
        return entry.breakdown?.gamePlayCount ?: 0 }
            3 -> { val entry = p1 as LeaderboardEntry
        return entry.breakdown?.highestGameScore ?: 0 }
            4 -> { val entry = p1 as LeaderboardEntry
        return entry.breakdown?.rewardPoints ?: 0 }
            // An entry at 0,0 counts as having no known position
            5 -> { val entry = p1 as ServerListEntry
        // A null coordinate also gives false, while a point with only one zero coordinate, such as
        // 0.0,12.5, still counts.
        return (entry.latitude != null && entry.longitude != null && !(entry.latitude == 0.0 && entry.longitude == 0.0)) }
            6 -> { val entry = p1 as ServerListEntry
        return entry.loadPercentage ?: 0.0 }
            7 -> { val entry = p1 as ServerListEntry
        return entry.objectId }
            8 -> { val s = p1 as String
        // Only a lowercase first character changes, titlecased in the device's default locale, so
        // "paris" becomes "Paris". An empty string is returned unchanged.
        return s.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString() } }
            9 -> { val activity = p1 as Activity
        // The three looked-up account values go to the support screen along with the
        // CONNECTION_FAILURE origin and a fixed timeout message. Nothing is returned, so the
        // result is Unit.
        val (userId, tenantId, userEmail) = AccountLookup.lookup(activity)
        SupportLauncher.open(activity, SupportOrigin.CONNECTION_FAILURE, "Timed out after 30s", userId, tenantId, userEmail) }
            10 -> {  }
            11 -> {  }
            12 -> { val s = p1 as String
        val keys = KeyRegistry.keys()
        // The keys are fetched again on every call and passed with the string to
        // TextFilter.process.
        return TextFilter.process(s, CaseFunction(4, keys)) }
            13 -> {  }
            14 -> {  }
            15 -> {  }
            16 -> { val group = p1 as CountryGroup
        // A group with no servers yields false. Otherwise every server must pass the access
        // policy, and the first refusal ends the loop with false.
        if (group.servers.isEmpty()) return false
        for (server in group.servers) {
            val slotKey = server.batchId
            val requiresPremium = server.premiumOnly
            if (!AppServices.get().accessPolicy.isAllowed(slotKey, requiresPremium)) return false
        }
        return true }
            17 -> { val (_, list) = p1 as Map.Entry<*, *>
        // Same rule as case 16, applied to the entry's value. The key is ignored.
        if ((list as List<Server>).isEmpty()) return false
        for (server in list) {
            val slotKey = server.batchId
            val requiresPremium = server.premiumOnly
            if (!AppServices.get().accessPolicy.isAllowed(slotKey, requiresPremium)) return false
        }
        return true }
            18 -> { val server = p1 as Server
        val slotKey = server.batchId
        val requiresPremium = server.premiumOnly
        return AppServices.get().accessPolicy.isAllowed(slotKey, requiresPremium) }
            19 -> {  }
            20 -> {  }
            21 -> {  }
            22 -> {  }
            23 -> {  }
            24 -> { val m = p1 as MatchResult
        val value = m.value
        // Redacts IPv6 addresses, also with a zone index or an embedded IPv4 tail
        val pre = value.substringBefore('%')
        // ":::" counts as two overlapping "::" windows and is also rejected explicitly. "1::2::3"
        // gives 2 and is returned unchanged.
        val repeated = pre.windowed(2).count { it == "::" }
        if (repeated <= 1 && !pre.contains(":::")) {
            val parts = pre.split(':')
            val hasIpv4Tail = parts.last().contains('.')
            // Empty parts left by "::" are dropped. The IPv4 tail is removed from the groups and
            // is not checked as hex.
            var groups = parts.filter { it.isNotEmpty() }
            if (hasIpv4Tail) groups = groups.dropLast(1)
            for (group in groups) {
                if (group.length > 4 || !group.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return value
            }
            // An IPv4 tail takes the place of two hex groups
            val totalGroups = groups.size + if (hasIpv4Tail) 2 else 0
            if (repeated == 1) {
                // "::" stands for at least one group, so at most seven explicit groups are
                // allowed.
                if (totalGroups <= 7) return "[redacted]"
            } else if (totalGroups == 8) {
                // Without "::" there must be exactly eight groups and no empty part, so a stray
                // leading colon keeps the value.
                if (parts.none { it.isEmpty() }) return "[redacted]"
            }
        }
        return value }
            25 -> { val s = p1 as String
        // Like case 8, but it uses Locale.US, so the result does not depend on the device locale.
        return s.replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(Locale.US) else c.toString() } }
            26 -> { val it = p1 as TicketSummaryDto
        // The first nine components are kept and only the tenth becomes 0.
        return it.copy(it.component1(), it.component2(), it.component3(), it.component4(), it.component5(), it.component6(), it.component7(), it.component8(), it.component9(), 0) }
            27 -> { val activity = p1 as Activity
        SupportLauncher.open(activity, SupportOrigin.SERVER_LIST_ERROR) }
            28 -> { val it = p1 as LocationItem
        // Lowercasing lets names compare without regard to case. Any unlisted index, including
        // negatives, takes the else branch, which gives null when the location or city is missing.
        return it.name.lowercase() }
            else -> { val it = p1 as LocationItem
        return it.location?.city?.lowercase() }
        }
        return Unit
    }
}
