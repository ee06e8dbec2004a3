/*
 * The members of app.widget.VpnWidgetHelper (a class the shrinker merged) that wait on classes still
 * left out of the build or missing (the recent-server rows of HomeFragment, the support message helpers,
 * the public-suffix lookup, the server selection on another version of ServerListViewModel, and the
 * instance's player, extractor and lottie overrides), moved here unchanged with the imports. Each goes
 * back into VpnWidgetHelper when what it uses comes in.
 */
package app.widget

import access.ServerAccess
import alwayson.AlwaysOnConfig
import alwayson.AlwaysOnState
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import appwidget.WidgetState
import billing.BillingRepository
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnDisconnectActivity
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import de.blinkt.openvpn.widget.VpnWidgetProvider
import io.securevpn.android.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.withTimeoutOrNull
import plan.PlanTier
import protocol.ProtocolPrefs
import support.FailedOutcome
import support.PendingMessage
import support.QueuedOutcome
import support.RejectedOutcome
import support.SendOutcome
import support.SentOutcome
import support.SupportClient
import support.SupportPatterns
import support.VideoClip
import support.VoiceClip
import upload.UploadItem
import upload.UploadKind
import v0.y_2
import vpnstate.VpnState
import vpnstate.VpnStateHolder
import androidx.emoji2.text.EmojiSpan
import androidx.media3.common.Format
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.media3.transformer.Composition
import com.airbnb.lottie.value.Keyframe
import com.google.android.gms.tasks.Task
import kotlin.Pair
import kotlin.jvm.internal.Ref

open class VpnWidgetHelperPending(@JvmField val variant: Int) :
    m3.h, l4.b_2, VideoSink.Listener, p2.f_2, ExtractorOutput, p5.b_2<Any?>, y_2, b8.h<Void?, Boolean> {

    companion object {
        /** Splits a server name like "Country - City" and resolves the country from its code if given. */
        @JvmStatic
        fun parseServerName(serverName: String, countryCode: String?): Pair<String, String> {
            var code = countryCode
            // A blank code counts as absent, so a code of "  " leaves the country to the name text
            // instead of to a failed table lookup.
            if (code != null && code.isBlank()) {
                code = null
            }
            val countryName: String? = if (code != null) {
                // Uppercasing with Locale.ROOT keeps the lookup independent of the device locale,
                // so "de" matches "DE". Both "GB" and "UK" give United Kingdom. An unlisted code
                // yields null, and the name's own text then decides the country.
                when (code.uppercase(Locale.ROOT)) {
                    "AE" -> "United Arab Emirates"
                    "AT" -> "Austria"
                    "AU" -> "Australia"
                    "BE" -> "Belgium"
                    "BG" -> "Bulgaria"
                    "BR" -> "Brazil"
                    "CA" -> "Canada"
                    "CH" -> "Switzerland"
                    "CL" -> "Chile"
                    "CN" -> "China"
                    "CZ" -> "Czechia"
                    "DE" -> "Germany"
                    "DK" -> "Denmark"
                    "ES" -> "Spain"
                    "FI" -> "Finland"
                    "FR" -> "France"
                    "GB" -> "United Kingdom"
                    "GR" -> "Greece"
                    "HK" -> "Hong Kong"
                    "HU" -> "Hungary"
                    "ID" -> "Indonesia"
                    "IE" -> "Ireland"
                    "IL" -> "Israel"
                    "IN" -> "India"
                    "IS" -> "Iceland"
                    "IT" -> "Italy"
                    "JP" -> "Japan"
                    "KR" -> "South Korea"
                    "MD" -> "Moldova"
                    "MX" -> "Mexico"
                    "NL" -> "Netherlands"
                    "NO" -> "Norway"
                    "NZ" -> "New Zealand"
                    "PL" -> "Poland"
                    "PT" -> "Portugal"
                    "RO" -> "Romania"
                    "RU" -> "Russia"
                    "SE" -> "Sweden"
                    "SG" -> "Singapore"
                    "SK" -> "Slovakia"
                    "TH" -> "Thailand"
                    "TR" -> "Turkey"
                    "TW" -> "Taiwan"
                    "UA" -> "Ukraine"
                    "UK" -> "United Kingdom"
                    "US" -> "United States"
                    "ZA" -> "South Africa"
                    else -> null
                }
            } else {
                null
            }

            // An empty name or a placeholder name carries no city, so only the country resolved
            // from the code (or "Unknown") is returned, with an empty city.
            if (serverName.isEmpty()) {
                return Pair(countryName ?: "Unknown", "")
            }
            if (isGenericServerName(serverName)) {
                return Pair(countryName ?: "Unknown", "")
            }

            // The split is on every hyphen and only the first two pieces are used, so "United
            // States - New York - 2" gives ("United States", "New York"). A country taken from the
            // code wins over the name, so ("Germany - Berlin", "fr") gives ("France", "Berlin"). A
            // name with no hyphen gives an empty city.
            val parts = serverName.split("-")
            val countryPart = parts.getOrNull(0)?.trim() ?: ""
            val cityPart = parts.getOrNull(1)?.trim() ?: ""
            val country = countryName ?: if (countryPart.isEmpty()) "Unknown" else countryPart
            return Pair(country, cityPart)
        }

        // Wraps the URL connection with Firebase Performance instrumentation, sets GET and
        // connects at once, then hands the live connection to v5.a_2. A malformed URL or a failed
        // connect surfaces as an IOException.
        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): v5.a_2 {
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return v5.a_2(connection)
        }

        /** Maps a country name to its ISO code, falling back to "US". */
        @JvmStatic
        fun countryCodeForName(countryName: String): String {
            // These are ordered, case-insensitive substring checks, and the first hit wins. A name
            // containing "United States" returns "US", and so does any name not in the list. For
            // example, "Mexico" and "Unknown" both give "US".
            if (!countryName.contains("United States", ignoreCase = true)) {
                if (countryName.contains("United Kingdom", ignoreCase = true)) return "GB"
                if (countryName.contains("Germany", ignoreCase = true)) return "DE"
                if (countryName.contains("France", ignoreCase = true)) return "FR"
                if (countryName.contains("Japan", ignoreCase = true)) return "JP"
                if (countryName.contains("Canada", ignoreCase = true)) return "CA"
                if (countryName.contains("Australia", ignoreCase = true)) return "AU"
                if (countryName.contains("Spain", ignoreCase = true)) return "ES"
                if (countryName.contains("Italy", ignoreCase = true)) return "IT"
                if (countryName.contains("Netherlands", ignoreCase = true)) return "NL"
                if (countryName.contains("Sweden", ignoreCase = true)) return "SE"
                if (countryName.contains("Switzerland", ignoreCase = true)) return "CH"
                if (countryName.contains("Brazil", ignoreCase = true)) return "BR"
                if (countryName.contains("India", ignoreCase = true)) return "IN"
                if (countryName.contains("China", ignoreCase = true)) return "CN"
                if (countryName.contains("Russia", ignoreCase = true)) return "RU"
                if (countryName.contains("South Korea", ignoreCase = true)) return "KR"
            }
            return "US"
        }

        @JvmStatic
        fun flagResForCode(countryCode: String): Int {
            // An unknown code, or an empty one, falls back to the world drawable, and "GB" and
            // "UK" share one flag. Some codes that parseServerName names, such as "CN" and "KR",
            // have no entry here and so get the world icon.
            return when (countryCode.uppercase(Locale.ROOT)) {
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
                "GB", "UK" -> R.drawable.flag_united_kingdom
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
                "US" -> R.drawable.flag_usa
                "ZA" -> R.drawable.flag_south_africa
                else -> R.drawable.ic_world
            }
        }

        /** Deletes around a collapsed selection, widening the range so emoji spans are removed whole. */
        @JvmStatic
        fun handleDeleteSurroundingText(
            inputConnection: EditInputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // A null editable or a negative length returns false, and nothing is deleted.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            var selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled. A real selection, or a missing cursor (-1),
            // returns false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var end: Int
            // In code-point mode, a surrogate pair counts as one unit, so the range bounds are
            // found by walking chars rather than by subtracting.
            if (inCodePoints) {
                // Walk back by code points; -1 when a surrogate pair is broken
                val startFrom = selectionStart
                selectionStart = run findStart@{
                    var remaining = max(beforeLength, 0)
                    var index = startFrom
                    if (index < 0 || editable.length < index || remaining < 0) {
                        return@findStart -1
                    }
                    var waitingForHigh = false
                    // Walking back, a low surrogate sets waitingForHigh, and the next char must be
                    // its high surrogate before the pair counts as one. For example, with an 'a'
                    // followed by one surrogate pair, the cursor at 3 and beforeLength 1: index 2
                    // is the low half, index 1 is the high half, remaining reaches 0, and the
                    // start becomes 1.
                    while (remaining != 0) {
                        index--
                        if (index < 0) {
                            // Running past the start clamps to 0, unless a low surrogate is still
                            // waiting for its partner, which marks the text as broken.
                            return@findStart if (waitingForHigh) -1 else 0
                        }
                        val c = editable[index]
                        if (waitingForHigh) {
                            if (!Character.isHighSurrogate(c)) {
                                return@findStart -1
                            }
                            remaining--
                            waitingForHigh = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                        } else if (Character.isHighSurrogate(c)) {
                            // A high surrogate met first while walking back has no low half after
                            // it inside the range, so the pair is broken.
                            return@findStart -1
                        } else {
                            waitingForHigh = true
                        }
                    }
                    index
                }
                // Walk forward by code points; -1 when a surrogate pair is broken
                end = run findEnd@{
                    // Mirrors the backward walk. A high surrogate sets waitingForLow, and the
                    // following char must be a low surrogate. Reaching the end clamps to the
                    // length, unless a pair is only half read.
                    var remaining = max(afterLength, 0)
                    var index = selectionEnd
                    val length = editable.length
                    if (index < 0 || length < index || remaining < 0) {
                        return@findEnd -1
                    }
                    var waitingForLow = false
                    while (remaining != 0) {
                        if (index >= length) {
                            return@findEnd if (waitingForLow) -1 else length
                        }
                        val c = editable[index]
                        if (waitingForLow) {
                            if (!Character.isLowSurrogate(c)) {
                                return@findEnd -1
                            }
                            remaining--
                            index++
                            waitingForLow = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                            index++
                        } else if (Character.isLowSurrogate(c)) {
                            // A low surrogate met first while walking forward has lost its high
                            // half, so the walk reports -1.
                            return@findEnd -1
                        } else {
                            index++
                            waitingForLow = true
                        }
                    }
                    index
                }
                // A broken surrogate pair on either side stops the call without deleting anything.
                if (selectionStart == -1 || end == -1) {
                    return false
                }
            } else {
                // In char mode the range is only clamped to the text. For example, cursor 5,
                // beforeLength 10 and afterLength 2 in a 6-char text give 0..6.
                selectionStart = max(selectionStart - beforeLength, 0)
                end = min(selectionEnd + afterLength, editable.length)
            }
            // Only deletions that overlap spans of type androidx.emoji2.text.y_2 are handled here.
            // The range grows to cover each overlapping span fully, so no span is cut in half.
            // When no span overlaps, the method returns false and deletes nothing.
            val spans = editable.getSpans(selectionStart, end, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    selectionStart = min(spanStart, selectionStart)
                    end = max(spanEnd, end)
                }
                // The widened bounds are clamped again, because a span's start or end can lie
                // outside the walked range.
                val from = max(selectionStart, 0)
                val to = min(end, editable.length)
                // The delete is wrapped in a batch edit on the connection so it is applied as a
                // single change.
                inputConnection.beginBatchEdit()
                editable.delete(from, to)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }

        /** True for placeholder names such as "Server 12". */
        @JvmStatic
        fun isGenericServerName(name: String): Boolean {
            // The name is trimmed and matched as a whole string, ignoring case. "server 7 "
            // matches, while "Server 7 B" and "Server" do not.
            return Regex("^Server\\s+\\d+$", RegexOption.IGNORE_CASE).matches(name.trim())
        }

        @JvmStatic
        fun normalizeEmail(value: String?): String? {
            // There are three results: null for null or invalid input, "" for blank input, and
            // otherwise the trimmed, lowercased address. Addresses longer than 254 chars or
            // containing ".." are rejected before SupportPatterns.EMAIL is tried.
            if (value != null) {
                val normalized = value.trim().lowercase(Locale.ROOT)
                if (normalized.isEmpty()) {
                    return ""
                }
                if (normalized.length <= 254 && !normalized.contains("..") && SupportPatterns.EMAIL.matches(normalized)) {
                    return normalized
                }
            }
            return null
        }

        /** Picks a server not blocked in the user's country: closest first, then cached fastest, then the first one. */
        @JvmStatic
        fun selectBestServer(
            countryServers: List<Server>,
            serverListViewModel: ServerListViewModel,
            userCountry: String?,
        ): Server {
            // An empty list is a caller error, because every path below returns an element.
            if (countryServers.isEmpty()) {
                throw IllegalArgumentException("Country server list cannot be empty")
            }
            // Servers whose blockedInCountries list contains the uppercased user country are
            // dropped. A null country skips the filter, and so does a null list on a server.
            val geo = userCountry?.uppercase(Locale.ROOT)
            val candidates = if (geo == null) {
                countryServers
            } else {
                countryServers.filter { server ->
                    val blockedInCountries = server.blockedInCountries
                    !(blockedInCountries != null && blockedInCountries.contains(geo))
                }
            }
            // When every server is blocked, the first one of the unfiltered list is returned, and
            // the closest and fastest ranking is skipped.
            if (candidates.isEmpty()) {
                Log.w(
                    "BestServerSelector",
                    "All " + countryServers.size + " servers in this country are blocked in user geo '" + userCountry +
                        "' \u2014 using unfiltered list (connect may fail)",
                )
                return countryServers.first()
            }
            // Closest ids are tried in their given order, and the first id that matches any
            // candidate wins. An id matches either objectId or the numeric id written as text.
            val closestIds = serverListViewModel.closestServerIds()
            if (closestIds.isNotEmpty()) {
                for (id in closestIds) {
                    val match = candidates.firstOrNull { it.objectId == id || it.id.toString() == id }
                    if (match != null) {
                        Log.i("BestServerSelector", "Selected closest server in country using geographic system: " + match.name)
                        return match
                    }
                }
            }
            // The cached fastest server matches on the numeric id only. It is used only when no
            // closest id matched a candidate.
            val detail = serverListViewModel.fastestServerDetail()
            if (detail != null) {
                val fastest = candidates.firstOrNull { it.id == detail.serverId }
                if (fastest != null) {
                    Log.i(
                        "BestServerSelector",
                        "Selected fastest server from cached detail (no distance match in country): " + fastest.name,
                    )
                    return fastest
                }
            }
            val first = candidates.first()
            Log.i("BestServerSelector", "Using first available server from country (no distance/fastest data): " + first.name)
            return first
        }

        @JvmStatic
        fun resolveMessageKind(voiceClip: VoiceClip?, photos: List<File>, videoClip: VideoClip?): String {
            // Photos beat video, which counts only when there are no photos; then comes voice,
            // then text. buildUploads drops video under the same rule. For example, a voice clip
            // with one photo gives IMAGE. A kind whose wire value is null falls back to "text".
            val kind = if (videoClip != null && photos.isEmpty()) {
                MessageKind.VIDEO
            } else if (photos.isNotEmpty()) {
                MessageKind.IMAGE
            } else if (voiceClip != null) {
                MessageKind.VOICE
            } else {
                MessageKind.TEXT
            }
            return kind.wire ?: "text"
        }

        @JvmStatic
        fun recentServerLabels(server: RecentServer): Pair<String, String> {
            val parsed = parseServerName(server.serverName, server.countryCode)
            val country = parsed.first
            var serverNumber = parsed.second
            // When parsing gives no city, the raw name is shown unless it is blank or a
            // placeholder. For example, "Frankfurt" with code "DE" gives ("Germany", "Frankfurt").
            if (serverNumber.isEmpty()) {
                serverNumber = if (server.serverName.isBlank() || isGenericServerName(server.serverName)) "" else server.serverName
            }
            return Pair(country, serverNumber)
        }

        @JvmStatic
        fun hasRecentServerViews(): Boolean {
            return try {
                // The lateinit views throw until the home screen has bound them
                HomeFragment.server1
                HomeFragment.server2
                HomeFragment.server3
                true
            } catch (e: UninitializedPropertyAccessException) {
                false
            }
        }

        @JvmStatic
        fun outcomeStatus(outcome: SendOutcome): String? {
            // Only QueuedOutcome.LOCAL and PENDING count as queued. A rejection with reason
            // "empty" gives null, meaning no status, and any other rejection gives "failed". An
            // outcome of any other type throws NoWhenBranchMatchedException.
            if (outcome is SentOutcome) {
                return "sent"
            }
            if (outcome == QueuedOutcome.LOCAL || outcome == QueuedOutcome.PENDING) {
                return "queued"
            }
            if (outcome is FailedOutcome) {
                return "failed"
            }
            if (outcome is RejectedOutcome) {
                if (outcome.reason == "empty") {
                    return null
                }
                return "failed"
            }
            throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun updateRecentServersUI() {
            // Returns early, touching no view, when the lateinit rows are not bound yet.
            if (!hasRecentServerViews()) {
                Log.w(
                    "HomeFragment",
                    "[VMP][Crash] C1 guard fired: recent-server views not bound \u2014 skipped updateRecentServersUI (would have thrown UninitializedPropertyAccessException)",
                )
                return
            }
            // All three rows are hidden first, so a row whose entry has left the list stays hidden
            // after the rows below are filled.
            HomeFragment.server1.visibility = View.GONE
            HomeFragment.server2.visibility = View.GONE
            HomeFragment.server3.visibility = View.GONE

            val inst = HomeFragment.currentInstance
            // The section shows only when a fragment instance exists, that instance reports
            // loggedIn, and the list has entries. In every other case the final line hides the
            // whole section.
            if (inst != null && inst.loggedIn && HomeFragment.recentServers.isNotEmpty()) {
                val recentServers = HomeFragment.recentServers
                HomeFragment.layoutRecentConnections.visibility = View.VISIBLE

                // At most three entries are shown, in list order, and anything past index 2 is
                // ignored.
                val server1 = recentServers.getOrNull(0)
                if (server1 != null) {
                    HomeFragment.server1.visibility = View.VISIBLE
                    val countryCode1 = recentServerCountryCode(server1)
                    // An empty code leaves whatever flag image the row already had.
                    if (countryCode1.isNotEmpty()) {
                        HomeFragment.server1Flag.setImageResource(flagResForCode(countryCode1))
                    }
                    val pair = recentServerLabels(server1)
                    HomeFragment.server1Country.text = pair.first
                    HomeFragment.server1City.text = pair.second
                }

                val server2 = recentServers.getOrNull(1)
                if (server2 != null) {
                    HomeFragment.server2.visibility = View.VISIBLE
                    val countryCode2 = recentServerCountryCode(server2)
                    if (countryCode2.isNotEmpty()) {
                        HomeFragment.server2Flag.setImageResource(flagResForCode(countryCode2))
                    }
                    val pair = recentServerLabels(server2)
                    HomeFragment.server2Country.text = pair.first
                    HomeFragment.server2City.text = pair.second
                }

                val server3 = recentServers.getOrNull(2)
                if (server3 != null) {
                    HomeFragment.server3.visibility = View.VISIBLE
                    val countryCode3 = recentServerCountryCode(server3)
                    if (countryCode3.isNotEmpty()) {
                        HomeFragment.server3Flag.setImageResource(flagResForCode(countryCode3))
                    }
                    val pair = recentServerLabels(server3)
                    HomeFragment.server3Country.text = pair.first
                    HomeFragment.server3City.text = pair.second
                }
                return
            }
            HomeFragment.layoutRecentConnections.visibility = View.GONE
        }

        /** Binary search over newline-separated public-suffix rules for the labels starting at [labelIndex]. */
        @JvmStatic
        fun binarySearch(rules: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // `rules` is a sorted list of rules, each ending in '\n'. Each step compares the
            // dot-joined labels from labelIndex onward with one whole rule, byte by byte, as
            // unsigned values. For example, labels ["co","uk"] with labelIndex 0 match the rule
            // "co.uk".
            var low = 0
            var high = rules.size
            while (low < high) {
                // `mid` can land anywhere inside a rule, so it moves back to the preceding
                // newline, or to -1 for the first rule. That makes ruleStart the first byte of the
                // rule containing the midpoint.
                var mid = (low + high) / 2
                while (mid > -1 && rules[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val ruleStart = mid + 1
                // `offset` starts at 1, so a rule is taken to have at least one byte. ruleEnd ends
                // on the rule's terminating newline, which low skips past when it moves right.
                var offset = 1
                var ruleEnd: Int
                while (true) {
                    ruleEnd = ruleStart + offset
                    if (rules[ruleEnd] == '\n'.code.toByte()) {
                        break
                    }
                    offset++
                }
                val ruleLength = ruleEnd - ruleStart

                // The labels are compared as if joined by dots. After a label's last byte,
                // expectDot makes the next compared byte '.', and labelByte is set to -1 so the
                // increment after that dot comparison leaves it at 0 for the next label.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var ruleByte = 0
                var difference: Int
                while (true) {
                    val byte0: Int
                    if (expectDot) {
                        byte0 = '.'.code
                        expectDot = false
                    } else {
                        byte0 = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    val byte1 = rules[ruleStart + ruleByte].toInt() and 0xff
                    difference = byte0 - byte1
                    if (difference != 0) {
                        break
                    }
                    ruleByte++
                    labelByte++
                    if (ruleByte == ruleLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    // Running out of labels also stops the comparison, and again the remaining
                    // lengths decide.
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    labelByte = -1
                    expectDot = true
                }

                // A positive difference means the domain sorts after this rule, so the search
                // moves right of its newline. A negative difference falls through to high = mid,
                // so it moves left.
                if (difference >= 0) {
                    if (difference > 0) {
                        low = ruleEnd + 1
                        continue
                    }
                    // On an equal prefix, the remaining byte counts are compared (only label bytes
                    // are counted). Equal counts mean an exact match, returned as UTF-8. Extra
                    // domain bytes mean the domain sorts after the rule, so the rule "a" against
                    // labels ["a","b"] moves right. Fewer domain bytes move left.
                    val ruleBytesLeft = ruleLength - ruleByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (i in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft >= ruleBytesLeft) {
                        if (labelBytesLeft <= ruleBytesLeft) {
                            return String(rules, ruleStart, ruleLength, StandardCharsets.UTF_8)
                        }
                        low = ruleEnd + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        @JvmStatic
        fun bindConnectedServer(fragment: HomeFragment, countryCode: String?, serverName: String?) {
            // A null serverName is parsed as empty, so the country comes from the code or is
            // "Unknown".
            val parsed = parseServerName(serverName ?: "", countryCode)
            val country = parsed.first
            val city = parsed.second
            fragment.tvConnectedCountry.text = country
            val serverView = fragment.tvConnectedServer
            // The server line prefers the parsed city. Otherwise it shows the raw name, unless
            // that name is null, blank or a placeholder.
            val serverLabel = if (city.isNotEmpty()) {
                city
            } else if (serverName == null || serverName.isBlank() || isGenericServerName(serverName)) {
                ""
            } else {
                serverName
            }
            serverView.text = serverLabel
            // Without a code, the flag is derived from the shown country label through
            // countryCodeForName. Since that function defaults to "US", the label "Unknown" gets
            // the US flag.
            val code = if (countryCode.isNullOrEmpty()) countryCodeForName(country) else countryCode
            fragment.imgCountryFlag.setImageResource(flagResForCode(code))
        }

        /** Builds the upload entries: voice, up to three photos, and a video only when there are no photos. */
        @JvmStatic
        fun buildUploads(
            chain: String,
            voiceClip: VoiceClip?,
            photos: List<File>,
            stopping: Boolean,
            duplicate: Boolean?,
            videoClip: VideoClip?,
        ): ArrayList<UploadItem> {
            // Items are added in the order voice, images, video. `chain` and `stopping` are copied
            // to each item, but `duplicate` goes only on the first item added and later items get
            // null.
            val result = ArrayList<UploadItem>()
            if (voiceClip != null) {
                result.add(
                    UploadItem(
                        chain, UploadKind.VOICE, listOf(voiceClip.file.path), stopping, null,
                        max(1, voiceClip.durationSec), null, null, duplicate,
                    )
                )
            }
            if (photos.isNotEmpty()) {
                // At most the first three photos are sent, together as a single multi-path IMAGE
                // item.
                val paths = photos.take(3).map { it.path }
                result.add(
                    UploadItem(
                        chain, UploadKind.IMAGE, paths, stopping, null,
                        null, null, null, if (result.isEmpty()) duplicate else null,
                    )
                )
            }
            // Video is added only when there are no photos, which keeps this list in step with the
            // kind chosen by resolveMessageKind.
            if (videoClip != null && photos.isEmpty()) {
                val filePaths = listOf(videoClip.file.path)
                val thumbPath = videoClip.thumbnail?.path
                val durationSec = max(1, videoClip.durationSec)
                var videoWidth = videoClip.width
                // A width or height outside 1..8192 is sent as null rather than as its value. For
                // example, 0 or 10000 becomes null, while 1920 passes through.
                if (videoWidth != null && videoWidth !in 1..8192) {
                    videoWidth = null
                }
                var videoHeight = videoClip.height
                if (videoHeight != null && videoHeight !in 1..8192) {
                    videoHeight = null
                }
                result.add(
                    UploadItem(
                        chain, UploadKind.VIDEO, filePaths, stopping, thumbPath,
                        durationSec, videoWidth, videoHeight, if (result.isEmpty()) duplicate else null,
                    )
                )
            }
            return result
        }

        @JvmStatic
        fun trimMessage(text: String?): String? {
            // Null or whitespace-only text gives null. Any other text is trimmed and cut to its
            // first 2000 chars.
            if (text != null) {
                val trimmed = text.trim()
                if (trimmed.isNotEmpty()) {
                    return trimmed.take(2000)
                }
            }
            return null
        }

        @JvmStatic
        fun clearRecentServers() {
            // This empties the list shared through HomeFragment. The rows stay visible until
            // updateRecentServersUI runs again and sees the empty list.
            HomeFragment.recentServers.clear()
        }

        @JvmStatic
        fun createClient(ctx: Context): vf.z_2 {
            // The store is built from the given context, while ag.a_2 receives the application
            // context, and the package name also comes from the application context.
            val store = ag.b_2.d.t(ctx)
            val applicationContext = ctx.applicationContext
            val packageName = applicationContext.packageName
            return vf.z_2(ve.a_2(packageName, 1), a5.t_2(21, store), ag.a_2(applicationContext, 6))
        }

        @JvmStatic
        fun recentServerCountryCode(server: RecentServer): String {
            // A stored code wins. Otherwise the country part of the name is mapped, so "Sweden -
            // Stockholm" gives "SE". A placeholder such as "Server 3" parses to "Unknown" and maps
            // to "US".
            if (!server.countryCode.isBlank()) {
                return server.countryCode
            }
            val country = parseServerName(server.serverName, null).first
            if (country.isBlank()) {
                return ""
            }
            return countryCodeForName(country)
        }
    }

// updateWidget, first lines after `val views = RemoteViews(ctx.packageName, R.layout.widget_vpn)`
        private fun applyMinWidth(manager: AppWidgetManager, appWidgetId: Int, views: RemoteViews) {
            // On API 31 and later, the widget's reported minimum width, capped at 360, is passed
            // to w1.y_2.f. Missing options or a width of 0 skip that call.
            if (Build.VERSION.SDK_INT >= 31) {
                val minWidth = runCatching {
                    manager.getAppWidgetOptions(appWidgetId).getInt("appWidgetMinWidth", 0)
                }.getOrDefault(0)
                if (minWidth > 0) {
                    w1.y_2.f(views, min(minWidth, 360))
                }
            }
        }


    private fun idle() {}

    private fun ignoreSeekMap(seekMap: SeekMap) {}

    /**
     * Ignores its argument and returns whatever m7.a_2.z(true) produces.
     */
    override fun A(result: Void?): Task<Boolean> {
        return m7.a_2.z(true)
    }

    /**
     * Lazily creates the shared client in vf.b_2.e using double-checked locking. The
     * unsynchronized read is the fast path, and the second read inside the lock keeps two threads
     * from both building a client.
     */
    fun getClient(ctx: Context): vf.b_2 {
        val existing = vf.b_2.e
        if (existing == null) {
            synchronized(this) {
                var client = vf.b_2.e
                if (client == null) {
                    val applicationContext = ctx.applicationContext
                    // ye.b_2.a.d is called with the application context before ye.b_2.b() is read
                    // for the settings passed to af.a_2.
                    ye.b_2.a.d(applicationContext)
                    val settings = ye.b_2.b()
                    client = vf.b_2(createClient(applicationContext), pg.h0_2(12), af.a_2(settings))
                    vf.b_2.e = client
                }
                return client
            }
        }
        return existing
    }

    /**
     * Uses the same double-checked pattern as getClient, storing the instance in mh.b_2.d and
     * building it from the application context.
     */
    fun getManager(ctx: Context): mh.b_2 {
        val existing = mh.b_2.d
        if (existing == null) {
            synchronized(this) {
                var manager = mh.b_2.d
                if (manager == null) {
                    val applicationContext = ctx.applicationContext
                    manager = mh.b_2(applicationContext)
                    mh.b_2.d = manager
                }
                return manager
            }
        }
        return existing
    }

    /**
     * Code 7 maps to 6, and every other code maps to 3.
     */
    fun resolveMode(code: Int): Int {
        if (code == 7) {
            return 6
        }
        return 3
    }

    /**
     * For variant 5, dvbsubs, pgs, mp4-vtt and tx3g give 2, while vtt, ssa, subrip and ttml give
     * 1. Any other type throws, and any other variant always gives 1.
     */
    override fun a(format: Format): Int {
        return when (variant) {
            5 -> {
                val mimeType = format.m
                when (mimeType) {
                    "application/dvbsubs", "application/pgs", "application/x-mp4-vtt", "application/x-quicktime-tx3g" -> 2
                    "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> 1
                    else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
                }
            }

            else -> 1
        }
    }

    /**
     * For variant 5, each MIME type gets its own parser object, and dvbsubs, tx3g and ssa receive
     * the format's initialization data. Any other variant throws IllegalStateException.
     */
    override fun b(format: Format): m3.j_2 {
        when (variant) {
            5 -> {
                val mimeType = format.m
                val initializationData = format.p
                when (mimeType) {
                    "application/dvbsubs" -> return o3.h(initializationData)
                    "application/pgs" -> return i5.i_2(6)
                    "application/x-mp4-vtt" -> return p2.w_2(1)
                    "text/vtt" -> return i5.e_2(11, 0.toByte())
                    "application/x-quicktime-tx3g" -> return t3.a_2(initializationData)
                    "text/x-ssa" -> return q3.a_2(initializationData)
                    "application/x-subrip" -> return r3.a_2()
                    "application/ttml+xml" -> return s3.e_2()
                }
                throw IllegalArgumentException("Unsupported MIME type: $mimeType")
            }

            else -> throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
        }
    }

    override fun c() {}

    override fun d(): Float {
        return 1.0f
    }

    override fun e(value: VideoSink.VideoSinkException) {}

    /**
     * Accepts exactly the eight MIME types handled by a and b, so for variant 5 a true result here
     * means those two methods will not throw for that format. Every other variant accepts nothing.
     */
    override fun f(format: Format): Boolean {
        return when (variant) {
            5 -> {
                val mimeType = format.m
                mimeType == "text/x-ssa" || mimeType == "text/vtt" ||
                    mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" ||
                    mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" ||
                    mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
            }

            else -> false
        }
    }

    override fun g(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun h() {
        if (variant == 12) {
            throw UnsupportedOperationException()
        }
    }

    override fun i(value: Long): Long {
        return value
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun j(): Float {
        return 0.0f
    }

    override fun k(): Keyframe<Any?> {
        throw IllegalStateException("not implemented")
    }

    override fun l() {}

    override fun m(config: Composition): l4.c_2 {
        // Unpacks the config fields into m4.h with unchecked casts, so a field of the wrong type
        // throws ClassCastException.
        return m4.h(config.a as Context, config.b as String?, config.c as ae.m_2, config.d, config.e)
    }

    override fun n(progress: Float): Boolean {
        return false
    }

    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {}

    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}

    override fun r(seekMap: SeekMap) {
        if (variant == 12) {
            throw UnsupportedOperationException()
        }
    }

    /**
     * Outside variant 12, every call returns a new p2.l_2 whatever the id and type.
     */
    override fun s(id: Int, type: Int): TrackOutput {
        if (variant == 12) {
            throw UnsupportedOperationException()
        }
        return p2.l_2()
    }

    /** Sends with a timeout; on timeout reports the message as sent if the server already assigned it an id. */
    suspend fun sendWithTimeout(
        client: SupportClient,
        attachments: ArrayList<UploadItem>,
        localId: String?,
        text: String?,
        timeoutMs: Long,
        fields: LinkedHashMap<String, String>,
    ): SendOutcome {
        // A timeout below 1 ms is raised to 1, so 0 or -5 becomes 1.
        val timeout = if (timeoutMs >= 1L) timeoutMs else 1L
        // withTimeoutOrNull cancels the send and yields null when time runs out. A send that
        // finishes in time returns its own outcome unchanged.
        val outcome = withTimeoutOrNull(timeout) {
            client.send(attachments, fields, localId, text)
        }
        if (outcome != null) {
            return outcome
        }
        // On timeout, the client's pending store is checked. If the entry for localId already has
        // a remoteId, the result is SentOutcome with that id. Otherwise, or when localId is null,
        // the result is QueuedOutcome.PENDING.
        val pendingMessages = client.store.pending.value as Map<*, *>
        var remoteId: String? = null
        if (localId != null) {
            val pending = pendingMessages[localId] as? PendingMessage
            if (pending != null) {
                remoteId = pending.remoteId
            }
        }
        if (remoteId != null) {
            return SentOutcome(remoteId)
        }
        return QueuedOutcome.PENDING
    }

    /**
     * Both arguments are ignored, and the result is always 1.0f.
     */
    fun ratio(first: Float, second: Float): Float {
        return 1.0f
    }
}
