/*
 * Turns VPN server names and country codes into the labels and flag drawables shown on the home
 * screen. It also builds the parts of support messages and lazily creates the shared
 * SupportService. A server name and optional code go through parseLocation, which feeds
 * getServerLocation and updateConnectedInfo. getFlagResId turns a code into a drawable, and
 * countryNameToCode recovers a code from a parsed country name when none is stored. The UI methods
 * write straight into views held in HomeFragment's static fields, so updateRecentServersUI checks
 * that those views are bound first. A separate byte-level binary search looks up dotted labels in
 * a sorted, newline-separated byte list.
 */
package app.servers.util

import de.blinkt.openvpn.feature.home.HomeFragment
import android.content.Context
import android.util.Log
import android.view.View
import app.auth.AuthHeaderInterceptor
import app.dispatch.PrefsInitializer
import app.startup2.SettleAction
import app.support.SupportKeyProvider
import app.support.SupportKeyStore
import app.support4.SupportAuthInterceptor
import app.support4.SupportService
import de.blinkt.openvpn.activities.data.RecentServer
import leaderboard.ui.ServerFilterFunctions
import session.SessionManager2
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import app.outbox.MediaKind
import app.outbox.MediaTicket
import app.support5.EmailRules
import app.support5.VideoAttachment
import app.support5.VoiceAttachment
import io.securevpn.android.R
import java.io.File
import kotlin.Pair

/**
 * Server-name, flag and support-message helpers, plus small framework adapters whose
 * behaviour is selected by [variant]. The adapters and the helpers that wait on other parts stand
 * in ServerHelperPending.kt until their hosts come into the build.
 */
open class ServerHelper(val variant: Int) {

    constructor() : this(18)

    /**
     * Lazily builds the shared SupportService kept in SupportService.instance. The first read
     * skips locking once the service exists. The read repeated inside synchronized(this) lets a
     * thread that waited on the lock return the service another thread just stored, instead of
     * building a second one.
     */
    fun getCacheInstance(context: Context): SupportService {
        val existing = SupportService.instance
        if (existing == null) {
            synchronized(this) {
                var created = SupportService.instance
                if (created == null) {
                    val applicationContext = context.applicationContext
                    // SessionManager2 is initialised with the application context before its token
                    // store is read for the AuthHeaderInterceptor.
                    SessionManager2.init(applicationContext)
                    val tokenStore = SessionManager2.getTokenStore()
                    created = SupportService(
                        createServiceComponents(applicationContext),
                        ServerFilterFunctions(9),
                        AuthHeaderInterceptor(tokenStore)
                    )
                    // Storing the service before returning sends later callers down the lock-free
                    // path at the top.
                    SupportService.instance = created
                }
                return created
            }
        }
        return existing
    }

    companion object {

        /**
         * Fills the connected-country label, server label and flag. countryName is treated as a
         * country code, both by parseLocation and by getFlagResId. Example: countryName null and
         * serverName "Japan-Tokyo" give country "Japan", server "Tokyo", and code "JP" from
         * countryNameToCode, so the flag is flag_japan.
         */
        @JvmStatic
        fun updateConnectedInfo(fragment: HomeFragment, countryName: String?, serverName: String?) {
            val (parsedCountry, parsedCity) = parseLocation(serverName ?: "", countryName)
            fragment.tvConnectedCountry.text = parsedCountry

            // The server label prefers the parsed city. With no city, a null, blank or "Server N"
            // name shows nothing, and any other name, such as "Tokyo" with no dash, is shown
            // whole.
            fragment.tvConnectedServer.text = when {
                parsedCity.isNotEmpty() -> parsedCity
                serverName.isNullOrEmpty()
                    || serverName.isBlank()
                    || isDefaultServerName(serverName) -> ""

                else -> serverName
            }

            var code = countryName

            // If countryName is null or empty, resolve from the PARSED country
            // (not the raw serverName — parseLocation already handles the split).
            if (code.isNullOrEmpty()) {
                code = countryNameToCode(parsedCountry)
            }

            // Codes with no flag fall to ic_world, including a blank but non-empty countryName
            // such as " ", which skips the lookup above.
            fragment.imgCountryFlag.setImageResource(getFlagResId(code))
        }

        /**
         * Parses server name into country and city components.
         *
         * @param serverName The full server name (e.g., "Japan-Tokyo", "US-New York", "Tokyo")
         * @param countryCode Optional country code (ISO format: "US", "JP", etc.)
         * @return A Pair containing (country, city)
         */
        @JvmStatic
        fun parseLocation(serverName: String, countryCode: String?): Pair<String, String> {
            // Predefined country mapping with official country names
            val officialCountryName = countryCode?.takeIf { !it.isBlank() }?.let { code ->
                when (code.uppercase()) {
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
            }

            // officialCountryName is null for a null, blank or unlisted code. Codes are
            // upper-cased first, so "jp" gives "Japan", and both "GB" and "UK" give "United
            // Kingdom".
            if (serverName.isEmpty()) {
                return Pair(officialCountryName ?: "Unknown", "")
            }

            // If it's a generic "Server N" name, return empty city using official country name
            if (isDefaultServerName(serverName)) {
                // Example: ("Server 7", "DE") returns ("Germany", ""), and ("Server 7", null)
                // returns ("Unknown", "").
                return Pair(officialCountryName ?: "Unknown", "")
            }

            // Try to parse country-city format (e.g., "Japan-Tokyo", "US-New York")
            val parts = serverName.split("-")

            // Only the first two dash-separated pieces are read. "US-New York-2" yields country
            // "US", not expanded, and city "New York". A name with no dash yields itself as the
            // country and an empty city.
            val parsedCountry = parts.getOrNull(0)?.trim() ?: ""
            val parsedCity = parts.getOrNull(1)?.trim() ?: ""

            // Determine final country: Use official name from countryCode > parsed country > fallback
            val finalCountry = officialCountryName
                ?: parsedCountry.ifEmpty { "Unknown" }

            // A known countryCode overrides the parsed country: ("Japan-Tokyo", "US") returns
            // ("United States", "Tokyo").
            return Pair(finalCountry, parsedCity)
        }


        /**
         * Maps country names to their ISO 3166-1 alpha-2 country codes.
         * Used for flag resolution.
         *
         * @param countryName Full country name (e.g., "Japan", "United States")
         * @return ISO country code (e.g., "JP", "US")
         */
        fun countryNameToCode(countryName: String): String {
            // Only the 17 names below match, ignoring case. Anything else, including "Unknown"
            // from parseLocation or a code such as "JP", returns "US".
            return when {
                countryName.equals("United States", ignoreCase = true) -> "US"
                countryName.equals("United Kingdom", ignoreCase = true) -> "GB"
                countryName.equals("Germany", ignoreCase = true) -> "DE"
                countryName.equals("France", ignoreCase = true) -> "FR"
                countryName.equals("Japan", ignoreCase = true) -> "JP"
                countryName.equals("Canada", ignoreCase = true) -> "CA"
                countryName.equals("Australia", ignoreCase = true) -> "AU"
                countryName.equals("Spain", ignoreCase = true) -> "ES"
                countryName.equals("Italy", ignoreCase = true) -> "IT"
                countryName.equals("Netherlands", ignoreCase = true) -> "NL"
                countryName.equals("Sweden", ignoreCase = true) -> "SE"
                countryName.equals("Switzerland", ignoreCase = true) -> "CH"
                countryName.equals("Brazil", ignoreCase = true) -> "BR"
                countryName.equals("India", ignoreCase = true) -> "IN"
                countryName.equals("China", ignoreCase = true) -> "CN"
                countryName.equals("Russia", ignoreCase = true) -> "RU"
                countryName.equals("South Korea", ignoreCase = true) -> "KR"
                else -> "US" // Default fallback
            }
        }


        /**
         * Resolves country flag resource ID from ISO country code.
         * Matches drawable filenames in res/drawable/
         *
         * @param countryCode ISO 3166-1 alpha-2 country code (e.g., "US", "GB")
         * @return Drawable resource ID, or globe icon if not found
         */
        fun areRecentViewsBound(): Boolean =
            HomeFragment.server1 != null &&
                HomeFragment.server2 != null &&
                HomeFragment.server3 != null

        /**
         * Refreshes up to three recent-server slots from HomeFragment.recentServers. Entries past
         * the third are ignored.
         */
        @JvmStatic
        fun updateRecentServersUI() {
            // Guard: the recent-server views are null until the home binds them and again once
            // its view is destroyed.
            if (!areRecentViewsBound()) {
                Log.w(
                    "HomeFragment",
                    "[VMP][Crash] C1 guard fired: recent-server views not bound \u2014 skipped updateRecentServersUI (would have thrown UninitializedPropertyAccessException)"
                )
                return
            }
            // Hide all server slots initially
            HomeFragment.server1?.setVisibility(View.GONE)
            HomeFragment.server2?.setVisibility(View.GONE)
            HomeFragment.server3?.setVisibility(View.GONE)

            // Because all three slots were hidden just above, slots without an entry stay hidden
            // in every path below, including the early return.
            val currentFragment = HomeFragment.instance
            // The section is also hidden while the fragment's user is signed out.
            if (currentFragment == null || !currentFragment.isLoggedIn || HomeFragment.recentServers.isEmpty()) {
                // If no fragment or no servers, hide the section
                HomeFragment.layoutRecentConnections?.setVisibility(View.GONE)
                return
            }
            HomeFragment.layoutRecentConnections?.setVisibility(View.VISIBLE)

            // With two recent servers, slots 1 and 2 are shown and slot 3 stays GONE.
            HomeFragment.recentServers.getOrNull(0)?.let { server ->
                HomeFragment.server1?.setVisibility(View.VISIBLE)
                val countryCode = getServerCountryCode(server)
                // When no code can be found, the flag view keeps whatever image it last showed.
                if (!countryCode.isNullOrEmpty()) {
                    HomeFragment.server1Flag?.setImageResource(getFlagResId(countryCode))
                }

                // Labels come from getServerLocation, so a "Server N" entry shows its country with
                // an empty city.
                val (country, city) = getServerLocation(server)
                HomeFragment.server1Country?.setText(country)
                HomeFragment.server1City?.setText(city)
            }

            HomeFragment.recentServers.getOrNull(1)?.let { server ->
                HomeFragment.server2?.setVisibility(View.VISIBLE)
                val countryCode = getServerCountryCode(server)
                if (!countryCode.isNullOrEmpty()) {
                    HomeFragment.server2Flag?.setImageResource(getFlagResId(countryCode))
                }

                val (country, city) = getServerLocation(server)
                HomeFragment.server2Country?.setText(country)
                HomeFragment.server2City?.setText(city)
            }

            HomeFragment.recentServers.getOrNull(2)?.let { server ->
                HomeFragment.server3?.setVisibility(View.VISIBLE)
                val countryCode = getServerCountryCode(server)
                if (!countryCode.isNullOrEmpty()) {
                    HomeFragment.server3Flag?.setImageResource(getFlagResId(countryCode))
                }

                val (country, city) = getServerLocation(server)
                HomeFragment.server3Country?.setText(country)
                HomeFragment.server3City?.setText(city)
            }
        }

        /**
         * Codes are upper-cased before matching, so "jp" and "JP" give the same flag. "GB" and
         * "UK" share one drawable, and unlisted, empty or blank codes give ic_world.
         */
        @JvmStatic
        fun getFlagResId(countryCode: String): Int {
            return when (countryCode.uppercase()) {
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
                else -> R.drawable.ic_world // Unknown country fallback
            }
        }


        /**
         * True for names such as "Server 3" or " server 12 " once trimmed. "Server", "Server 1a"
         * and "My Server 2" are false. The pattern is compiled again on every call.
         */
        fun isDefaultServerName(name: String): Boolean {
            val trimmedName = name.trim()
            // Check if name matches pattern "Server N" where N is a number
            // Use case-insensitive matching to handle any variation
            val pattern = java.util.regex.Pattern.compile(
                "^Server\\s+\\d+$",
                java.util.regex.Pattern.CASE_INSENSITIVE or java.util.regex.Pattern.UNICODE_CASE
            )
            return pattern.matcher(trimmedName).matches()
        }


        /**
         * Picks one kind in this order: video only when there are no photos, then images, then
         * voice, then text. Voice plus photos gives IMAGE, video plus photos gives IMAGE, and
         * nothing attached gives TEXT. buildMessageParts follows the same rule and drops video
         * when photos exist.
         */
        fun getMessageKindWire(
            audioAttachment: VoiceAttachment?,
            photos: List<File>,
            videoAttachment: VideoAttachment?,
        ): String {
            val kind = when {
                videoAttachment != null && photos.isEmpty() -> MessageKind.VIDEO
                photos.isNotEmpty() -> MessageKind.IMAGE
                audioAttachment != null -> MessageKind.VOICE
                else -> MessageKind.TEXT
            }
            // A null wire value falls back to "text".
            return kind.wire ?: "text"
        }

        /**
         * Resolves the country and city labels shown for a recent server.
         */
        fun getServerLocation(server: RecentServer): Pair<String, String> {
            // 1. Parse and Format the Country/City name for display
            val (parsedCountry, parsedCity) = parseLocation(server.serverName, server.countryCode)

            // 2. Determine the best City string for display
            val cityName = parsedCity.ifEmpty {
                // With no parsed city, blank and "Server N" names give an empty city, and other
                // undashed names are used whole. So ("Tokyo", code "JP") gives ("Japan", "Tokyo").
                if (server.serverName.isBlank() || isDefaultServerName(server.serverName)) {
                    ""
                } else {
                    server.serverName // Fallback to serverName if city wasn't parsed out
                }
            }
            return Pair(parsedCountry, cityName)
        }


        /**
         * Binary search over newline-separated, sorted suffix entries in [bytes] for the entry
         * equal to the labels from [labelIndex] on, joined with dots.
         */
        fun binarySearchSuffix(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Bounds are byte offsets. low always sits at a line start, and high sits at a newline
            // or at the end, so each pass drops the probed line and everything on one side of it.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Back up to the start of the line holding the midpoint
                var newline = (low + high) / 2
                // Walking back stops at -1 when the midpoint lies on the first line, which gives
                // lineStart 0.
                while (newline > -1 && bytes[newline] != '\n'.code.toByte()) {
                    newline--
                }
                val lineStart = newline + 1
                // Precondition: every line, the last included, ends with '\n' and holds at least
                // one byte. The forward scan starts one byte in and has no bounds check.
                var lineLength = 1
                while (bytes[lineStart + lineLength] != '\n'.code.toByte()) {
                    lineLength++
                }
                val lineEnd = lineStart + lineLength

                // Compares the key against the line byte by byte, as unsigned values; the key is
                // labels[labelIndex] onward, joined with '.'. expectDot feeds a '.' between
                // labels. labelByte restarts at -1, so consuming the dot brings it to 0. The loop
                // stops at the first differing byte, at the end of the line, or after the last
                // byte of the last label.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var lineByte = 0
                var compare: Int
                while (true) {
                    val labelChar: Int
                    if (expectDot) {
                        labelChar = '.'.code
                        expectDot = false
                    } else {
                        labelChar = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    // A positive compare means the key sorts after the line, and a negative one
                    // means it sorts before.
                    compare = labelChar - (bytes[lineStart + lineByte].toInt() and 0xff)
                    if (compare != 0) {
                        break
                    }
                    lineByte++
                    labelByte++
                    if (lineByte == lineLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    labelByte = -1
                    expectDot = true
                }

                // On a mismatch, a greater key moves low past this line, and a smaller key moves
                // high back to the newline before it.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // When all compared bytes are equal, the shorter side sorts first. Label bytes
                    // still unread are weighed against line bytes still unread; later labels add
                    // their sizes without the dots between them.
                    val lineBytesLeft = lineLength - lineByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    currentLabel++
                    while (currentLabel < labels.size) {
                        labelBytesLeft += labels[currentLabel].size
                        currentLabel++
                    }
                    // Example: key labels ["b","com"] against line "b.com" use all five line bytes
                    // and every label byte; both remainders are 0, so the line is returned.
                    // Against line "b.co" the key has 1 byte left, so the search moves after that
                    // line.
                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return String(bytes, lineStart, lineLength, Charsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                // Also reached when the line has bytes left after the key, as with key "b.co"
                // against line "b.com": the key is a prefix, so it sorts earlier. On the first
                // line newline is -1, which ends the loop.
                high = newline
            }
            // Reached when no line equals the key.
            return null
        }


        // Trimmed, lower-cased e-mail shape check; empty input maps to "".
        fun normalizeHost(email: String?): String? {
            if (email != null) {
                val e = email.trim().lowercase()
                if (e.isEmpty()) return ""
                if (e.length <= 254 && !e.contains("..") && EmailRules.EMAIL_PATTERN.matches(e)) return e
            }
            return null
        }

        /**
         * Builds tickets in a fixed order: voice, then image, then video, each tagged with chain
         * and flag. callback goes only to the first ticket created, and later ones get null. No
         * attachments give an empty list. Example: a voice note plus five photos gives two
         * tickets, voice with callback, then an image ticket with the first three photo paths and
         * null.
         */
        fun buildMessageParts(
            chain: String,
            audioAttachment: VoiceAttachment?,
            photos: List<File>,
            flag: Boolean,
            callback: Boolean?,
            videoAttachment: VideoAttachment?
        ): ArrayList<MediaTicket> {
            val parts = arrayListOf<MediaTicket>()
            audioAttachment?.let {
                // Durations below 1 are raised to 1, so a 0-second recording is sent as 1.
                parts += MediaTicket(chain, MediaKind.VOICE, listOf(it.file.path), flag, null,
                    maxOf(1, it.durationSec), null, null, callback, 0)
            }
            if (photos.isNotEmpty()) {
                // take(3) keeps at most the first three photos, in list order.
                parts += MediaTicket(chain, MediaKind.IMAGE, photos.take(3).map { it.path }, flag, null, null, null, null,
                    if (parts.isEmpty()) callback else null, 0)
            }
            // Video only when there are no images.
            videoAttachment?.let {
                if (photos.isEmpty()) {
                    // Dimensions outside 1..8192 are dropped
                    val width = it.width?.takeIf { value -> value in 1..8192 }
                    val height = it.height?.takeIf { value -> value in 1..8192 }
                    // The poster path is passed when present, and the same minimum duration of 1
                    // applies.
                    parts += MediaTicket(chain, MediaKind.VIDEO, listOf(it.file.path), flag, it.posterFile?.path,
                        maxOf(1, it.durationSec), width, height, if (parts.isEmpty()) callback else null, 0)
                }
            }
            return parts
        }

        /**
         * Null or whitespace-only text gives null. Other text is trimmed and cut to its first 2000
         * characters, so a 2500-character body keeps 2000.
         */
        fun truncateText(text: String?): String? =
            text?.trim()?.takeIf { it.isNotEmpty() }?.take(2000)


        /**
         * Extracts the ISO Country Code (e.g., "US", "GB") for a given RecentServer object.
         * Prefers the stored countryCode field; falls back to reverse-mapping from name.
         */
        fun getServerCountryCode(server: RecentServer): String? {
            // A stored code is returned as it is, not upper-cased; getFlagResId upper-cases it
            // later. Otherwise the country parsed from the name is mapped back, so
            // "Germany-Berlin" gives "Germany" and then "DE".
            if (!server.countryCode.isBlank()) {
                return server.countryCode
            }
            // A name with no recognised country, such as "Server 4", parses to "Unknown", which
            // countryNameToCode's default turns into "US".
            val country = parseLocation(server.serverName, null).first
            if (country.isBlank()) {
                return ""
            }
            return countryNameToCode(country)
        }

        /**
         * Assembles the SupportAuthInterceptor that getCacheInstance hands to SupportService. It
         * is built from the key store cached for this context, the application's package name, and
         * a key provider bound to the application context.
         */
        fun createServiceComponents(context: Context): SupportAuthInterceptor {
            val keyStore = SupportKeyStore.Companion.getCacheInstance(context)
            val applicationContext = context.applicationContext
            val packageName = applicationContext.packageName
            return SupportAuthInterceptor(
                SettleAction(packageName, 1),
                PrefsInitializer(21, keyStore),
                SupportKeyProvider(applicationContext, 6),
            )
        }
    }
}
