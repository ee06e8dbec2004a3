package app.servers.util

import app.autoconnect.m_2
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.View
import app.auth.AuthHeaderInterceptor
import app.common.KeyStoreAdapter
import app.data.AppStore
import app.identity.ClientIdentity
import app.network.ServiceAdapter
import app.outbox.AttachmentType
import app.outbox.MediaTicket
import session.SessionManager2
import app.support.ContextAdapter
import app.support.SupportKeyStore
import app.support4.SupportService
import app.support4.SupportServiceComponents
import app.support5.EmailRules
import app.support5.EnqueueResult
import app.support5.NotQueued
import app.support5.QueueFailure
import app.support5.QueuedMessage
import app.support5.RefusedWithKind
import app.support5.Sent
import app.support5.SupportTicketManager
import app.support5.VideoAttachment
import app.support5.VoiceAttachment
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import de.blinkt.openvpn.activities.data.RecentServer
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import io.securevpn.android.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.withTimeoutOrNull
import app.servers.util.c_2
import p2.f_2
import v0.y_2
import androidx.emoji2.text.EmojiSpan
import androidx.media3.common.Format
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.media3.transformer.Composition
import com.airbnb.lottie.value.Keyframe
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * Server-name, flag and support-message helpers, plus small framework adapters whose
 * behaviour is selected by [variant].
 */
open class ServerHelper(val variant: Int) :
    m3.h,
    l4.a_2,
    VideoSink.Listener,
    f_2,
    ExtractorOutput,
    p5.b_2,
    y_2,
    b8.h {

    /**
     * The default variant is 18, which takes the branches for neither 5 nor 12 below.
     */
    constructor() : this(18)

    private fun reset() {}

    private fun handleEvent(event: SeekMap) {}

    /**
     * Lazily creates the shared SupportService with double-checked locking. The lock is this
     * ServerHelper, so only callers sharing one helper are serialized. It is built from the
     * application context, so the singleton holds no activity.
     */
    fun getCacheInstance(context: Context): SupportService {
        val existing = SupportService.instance
        if (existing == null) {
            synchronized(this) {
                var created = SupportService.instance
                if (created == null) {
                    val applicationContext = context.applicationContext
                    // init runs before the token store is read for the interceptor.
                    SessionManager2.init(applicationContext)
                    val tokenStore = SessionManager2.getTokenStore()
                    created = SupportService(
                        createServiceComponents(applicationContext),
                        ServiceAdapter(9),
                        AuthHeaderInterceptor(tokenStore)
                    )
                    SupportService.instance = created
                }
                return created
            }
        }
        return existing
    }

    /**
     * Same lazy pattern and lock as getCacheInstance, for AppStore.
     */
    fun getHelperInstance(context: Context): AppStore {
        val existing = AppStore.instance
        if (existing == null) {
            synchronized(this) {
                var created = AppStore.instance
                if (created == null) {
                    created = AppStore(context.applicationContext)
                    AppStore.instance = created
                }
                return created
            }
        }
        return existing
    }

    /**
     * 7 maps to 6. Every other value, including 0 and negatives, maps to 3.
     */
    fun mapValue(value: Int): Int {
        if (value == 7) {
            return 6
        }
        return 3
    }

    /**
     * For variant 5, bitmap subtitle formats report 2 and text formats report 1, and an unlisted
     * MIME type throws. Every other variant reports 1.
     */
    override fun a(format: Format): Int {
        return when (variant) {
            5 -> when (format.m) {
                "application/dvbsubs", "application/pgs",
                "application/x-mp4-vtt", "application/x-quicktime-tx3g" -> 2
                "text/vtt", "text/x-ssa",
                "application/x-subrip", "application/ttml+xml" -> 1
                else -> throw IllegalArgumentException("Unsupported MIME type: ${format.m}")
            }
            else -> 1
        }
    }

    override fun b() {}

    override fun c(output: VideoSink.VideoSinkException) {}

    /**
     * Only variant 5 builds parsers. Its MIME list must stay in step with i() and a(), because a
     * type that i() accepts but is missing here would throw.
     */
    override fun d(format: Format): m3.j_2 {
        when (variant) {
            5 -> {
                val mimeType = format.m
                val initializationData = format.p
                return when (mimeType) {
                    "application/dvbsubs" -> o3.h(initializationData)
                    "application/pgs" -> i5.i_2(6)
                    "application/x-mp4-vtt" -> p2.w_2(1)
                    "text/vtt" -> i5.e_2(11, 0.toByte())
                    "application/x-quicktime-tx3g" -> t3.a_2(initializationData)
                    "text/x-ssa" -> q3.a_2(initializationData)
                    "application/x-subrip" -> r3.a_2()
                    "application/ttml+xml" -> s3.e_2()
                    else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
                }
            }
            else -> throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
        }
    }

    override fun e() {}

    override fun f(): Float = 1f

    override fun g(timeUs: Long): Long = timeUs

    override fun h() {
        // Variant 12 rejects this call; all other variants ignore it.
        when (variant) {
            12 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    /**
     * True only for the MIME types that d() can build a parser for.
     */
    override fun i(format: Format): Boolean {
        return when (variant) {
            5 -> format.m in setOf(
                "text/x-ssa",
                "text/vtt",
                "application/x-mp4-vtt",
                "application/x-subrip",
                "application/x-quicktime-tx3g",
                "application/pgs",
                "application/dvbsubs",
                "application/ttml+xml"
            )
            else -> false
        }
    }

    override fun isEmpty(): Boolean = true

    override fun j(progress: Float): Boolean =
        throw IllegalStateException("not implemented")

    override fun k(): Float = 0f

    override fun l(): Keyframe =
        throw IllegalStateException("not implemented")

    /**
     * These are unchecked casts. The configuration fields must hold a Context, a nullable String
     * and an m_2, or this throws ClassCastException.
     */
    override fun m(configuration: Composition): l4.b_2 = m4.h(
        configuration.a as Context,
        configuration.b as String?,
        configuration.c as m_2,
        configuration.d,
        configuration.e
    )

    override fun n(progress: Float): Boolean = false

    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {}

    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}

    override fun r(seekMap: SeekMap) {
        when (variant) {
            12 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    /**
     * Variant 12 throws; the others return a new p2.l_2 on each call.
     */
    override fun s(id: Int, type: Int): TrackOutput {
        return when (variant) {
            12 -> throw UnsupportedOperationException()
            else -> p2.l_2()
        }
    }

    /**
     * Sends the message parts within [timeoutMs]; on timeout, reports the message as sent
     * if the outbox already holds a server id for [localId], else as offline.
     */
    suspend fun resolveServerRoute(
        manager: SupportTicketManager,
        parts: ArrayList<MediaTicket>,
        localId: String?,
        text: String?,
        timeoutMs: Long,
        fields: LinkedHashMap<String, Any?>,
    ): EnqueueResult {
        // withTimeoutOrNull returns null at once for a non-positive timeout without running the
        // block, so the timeout is raised to at least 1 ms.
        val result = withTimeoutOrNull(timeoutMs.coerceAtLeast(1L)) {
            manager.send(parts, fields, localId, text)
        }
        if (result != null) {
            return result
        }
        // The outbox state must be a map keyed by local id. Any other type throws
        // ClassCastException here.
        val pending = manager.outbox.state.value as Map<*, *>
        var sentId: String? = null
        if (localId != null) {
            sentId = (pending[localId] as? QueuedMessage)?.id
        }
        if (sentId != null) {
            return Sent(sentId)
        }
        // A timeout with no server id is reported as OFFLINE, never TIMEOUT. outcomeToStatus maps
        // both to "queued".
        return QueueFailure.OFFLINE
    }

    fun applyTransformation(sourceWidthPx: Float, sourceHeightPx: Float): Float = 1f

    override fun v(result: Any?): Task = Tasks.forResult(true)

    companion object {

        /**
         * Parses server name into country and city components.
         *
         * @param serverName The full server name (e.g., "Japan-Tokyo", "US-New York", "Tokyo")
         * @param countryCode Optional country code (ISO format: "US", "JP", etc.)
         * @return A Pair containing (country, city)
         */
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

            // A known code still labels an empty name. Blank or unknown codes give "Unknown".
            if (serverName.isEmpty()) {
                return Pair(officialCountryName ?: "Unknown", "")
            }

            // If it's a generic "Server N" name, return empty city using official country name
            if (isDefaultServerName(serverName)) {
                return Pair(officialCountryName ?: "Unknown", "")
            }

            // Try to parse country-city format (e.g., "Japan-Tokyo", "US-New York")
            val parts = serverName.split("-")

            // Only the first two dash-separated parts are used. "US-New York-2" gives city "New
            // York" and drops the rest. A name without a dash gives itself as the country and ""
            // as the city.
            val parsedCountry = parts.getOrNull(0)?.trim() ?: ""
            val parsedCity = parts.getOrNull(1)?.trim() ?: ""

            // Determine final country: Use official name from countryCode > parsed country > fallback
            val finalCountry = officialCountryName
                ?: parsedCountry.ifEmpty { "Unknown" }

            // A recognised code always wins over the parsed country, e.g. ("Tokyo", "JP") gives
            // ("Japan", "").
            return Pair(finalCountry, parsedCity)
        }

        @Throws(IOException::class)
        fun fetchUrl(url: String): v5.a_2 {
            // The connection is wrapped for Firebase Performance monitoring. connect() runs here,
            // so connection failures surface as IOException from this call.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return v5.a_2(connection)
        }

        /**
         * Maps country names to their ISO 3166-1 alpha-2 country codes.
         * Used for flag resolution.
         *
         * @param countryName Full country name (e.g., "Japan", "United States")
         * @return ISO country code (e.g., "JP", "US")
         */
        fun countryNameToCode(countryName: String): String {
            // Matching ignores case but not surrounding spaces. Any other name, "Unknown"
            // included, falls back to "US", so such servers show the US flag rather than the
            // globe.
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
        fun getFlagResId(countryCode: String): Int {
            // The code is upper-cased first. "UK" and "GB" share one flag. Codes with no entry,
            // such as "CN" or "KR" from countryNameToCode, get the globe icon.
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
         * Deletes the text around a collapsed selection, widening the range so that
         * emoji spans touching it are removed whole. Lengths count code points when
         * [inCodePoints] is set, otherwise chars.
         */
        fun deleteSurroundingEmoji(
            inputConnection: c_2,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // Negative lengths or a missing editable return false without editing.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled. A selected range returns false and leaves the
            // text unchanged.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            if (inCodePoints) {
                // Walk back over beforeLength code points; -1 on an unpaired surrogate
                start = -1
                if (selectionStart >= 0 && editable.length >= selectionStart) {
                    var offset = selectionStart
                    var remaining = maxOf(beforeLength, 0)
                    var waitingForHigh = false
                    while (true) {
                        if (remaining == 0) {
                            start = offset
                            break
                        }
                        offset--
                        if (offset < 0) {
                            // Running off the start is allowed unless a low surrogate is still
                            // waiting for its high half.
                            if (!waitingForHigh) {
                                start = 0
                            }
                            break
                        }
                        val c = editable[offset]
                        // A low surrogate was just passed, so this char must be its high half, and
                        // the pair counts as one code point. With "a" followed by a two-char
                        // emoji, the cursor at 3 and beforeLength 1, start ends at 1.
                        if (waitingForHigh) {
                            if (!Character.isHighSurrogate(c)) {
                                break
                            }
                            remaining--
                            waitingForHigh = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                        } else if (Character.isHighSurrogate(c)) {
                            // A high surrogate met first has no low half after it in this walk, so
                            // start stays -1.
                            break
                        } else {
                            waitingForHigh = true
                        }
                    }
                }
                // Walk forward over afterLength code points; -1 on an unpaired surrogate
                end = -1
                val textLength = editable.length
                if (selectionEnd >= 0 && textLength >= selectionEnd) {
                    var offset = selectionEnd
                    var remaining = maxOf(afterLength, 0)
                    var waitingForLow = false
                    while (true) {
                        if (remaining == 0) {
                            end = offset
                            break
                        }
                        if (offset >= textLength) {
                            if (!waitingForLow) {
                                end = textLength
                            }
                            break
                        }
                        val c = editable[offset]
                        if (waitingForLow) {
                            if (!Character.isLowSurrogate(c)) {
                                break
                            }
                            remaining--
                            offset++
                            waitingForLow = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                            offset++
                        } else if (Character.isLowSurrogate(c)) {
                            // A low surrogate with no high half before it stops the walk with end
                            // left at -1.
                            break
                        } else {
                            offset++
                            waitingForLow = true
                        }
                    }
                }
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Char mode can split a surrogate pair. The span widening below still removes
                // whole emoji.
                start = maxOf(selectionStart - beforeLength, 0)
                end = minOf(selectionEnd + afterLength, editable.length)
            }
            // Text is deleted only when an emoji span overlaps the range. With no such span,
            // nothing is deleted and the method returns false.
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    // The range grows to cover each overlapping span completely, so a partly
                    // covered emoji is removed whole.
                    start = minOf(spanStart, start)
                    end = maxOf(spanEnd, end)
                }
                val from = maxOf(start, 0)
                val to = minOf(end, editable.length)
                // The delete runs inside a batch edit on inputConnection; keep the begin/end pair
                // around it.
                inputConnection.beginBatchEdit()
                editable.delete(from, to)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }

        fun isDefaultServerName(name: String): Boolean {
            val trimmedName = name.trim()
            // Check if name matches pattern "Server N" where N is a number
            // Use case-insensitive matching to handle any variation
            val pattern = java.util.regex.Pattern.compile(
                "^Server\\s+\\d+$",
                java.util.regex.Pattern.CASE_INSENSITIVE or java.util.regex.Pattern.UNICODE_CASE
            )
            // Matching happens after trimming and ignores case: " server 12 " matches, while
            // "Server 1a" and "Server" do not. The pattern is compiled on every call.
            return pattern.matcher(trimmedName).matches()
        }

        // Trimmed, lower-cased e-mail shape check; empty input maps to "".
        fun normalizeHost(email: String?): String? {
            if (email != null) {
                val e = email.trim().lowercase()
                // Blank input gives "" rather than null. Null and malformed input both give null.
                if (e.isEmpty()) return ""
                // 254 is the usual upper bound on an address's length. Consecutive dots are
                // rejected before the pattern runs.
                if (e.length <= 254 && !e.contains("..") && EmailRules.EMAIL_PATTERN.matches(e)) return e
            }
            return null
        }

        /**
         * Picks a server from [countryServers], skipping servers blocked in the user's
         * country: the closest known server first, then the cached fastest one, then the first.
         */
        fun selectBestServer(
            countryServers: List<Server>,
            serverListViewModel: ServerListViewModel,
            userCountryCode: String?,
        ): Server {
            // An empty list throws instead of returning a server.
            if (countryServers.isEmpty()) {
                throw IllegalArgumentException("Country server list cannot be empty")
            }
            // Block lists are compared with the upper-cased user code, so their entries must be
            // upper case to match. A null code skips filtering.
            val geo = userCountryCode?.uppercase()
            val candidates = if (geo == null) {
                countryServers
            } else {
                countryServers.filter { server ->
                    val blocked = server.blockedInCountries
                    !(blocked != null && blocked.contains(geo))
                }
            }
            if (candidates.isEmpty()) {
                Log.w(
                    "BestServerSelector",
                    "All ${countryServers.size} servers in this country are blocked in user geo '$userCountryCode' \u2014 using unfiltered list (connect may fail)"
                )
                // When every server is blocked, the first unfiltered server is still returned
                // instead of failing.
                return countryServers.first()
            }
            // Closest ids are tried in the order given. An id matches either objectId or the
            // numeric id as text.
            for (id in serverListViewModel.getClosestServerIds()) {
                val match = candidates.firstOrNull { it.objectId == id || it.id.toString() == id }
                if (match != null) {
                    Log.i(
                        "BestServerSelector",
                        "Selected closest server in country using geographic system: " + match.name
                    )
                    return match
                }
            }
            val detail = serverListViewModel.getFastestServerDetail()
            if (detail != null) {
                // The cached fastest server counts only if it is among the unblocked candidates.
                val fastest = candidates.firstOrNull { it.id == detail.serverId }
                if (fastest != null) {
                    Log.i(
                        "BestServerSelector",
                        "Selected fastest server from cached detail (no distance match in country): " + fastest.name
                    )
                    return fastest
                }
            }
            val first = candidates.first()
            Log.i(
                "BestServerSelector",
                "Using first available server from country (no distance/fastest data): " + first.name
            )
            return first
        }

        fun getMessageKindWire(
            audioAttachment: VoiceAttachment?,
            photos: List<File>,
            videoAttachment: VideoAttachment?,
        ): String {
            // The order mirrors buildMessageParts: video counts only when there are no photos,
            // photos outrank voice, and voice is used only when neither is present. A null wire
            // value falls back to "text".
            val kind = when {
                videoAttachment != null && photos.isEmpty() -> MessageKind.VIDEO
                photos.isNotEmpty() -> MessageKind.IMAGE
                audioAttachment != null -> MessageKind.VOICE
                else -> MessageKind.TEXT
            }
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
                // A name that did not split into country and city is shown whole as the city, e.g.
                // "Tokyo" with code "JP" gives ("Japan", "Tokyo"). Default "Server N" names show
                // no city.
                if (server.serverName.isBlank() || isDefaultServerName(server.serverName)) {
                    ""
                } else {
                    server.serverName // Fallback to serverName if city wasn't parsed out
                }
            }
            return Pair(parsedCountry, cityName)
        }

        fun areRecentViewsBound(): Boolean =
            HomeFragment.server1 != null &&
                HomeFragment.server2 != null &&
                HomeFragment.server3 != null

        // Null means no status for a message refused as empty. Timeout and offline both surface as
        // "queued".
        fun outcomeToStatus(outcome: EnqueueResult): String? = when (outcome) {
            is Sent -> "sent"
            QueueFailure.TIMEOUT, QueueFailure.OFFLINE -> "queued"
            is RefusedWithKind -> "failed"
            is NotQueued -> if (outcome.reason == "empty") null else "failed"
        }

        fun updateRecentServersUI() {
            // Guard: the recent-server views may not be bound yet; the lateinit
            // setVisibility/setText calls below would throw UninitializedPropertyAccessException.
            if (!areRecentViewsBound()) {
                Log.w(
                    "HomeFragment",
                    "[VMP][Crash] C1 guard fired: recent-server views not bound \u2014 skipped updateRecentServersUI (would have thrown UninitializedPropertyAccessException)"
                )
                return
            }
            // Hide all server slots initially
            HomeFragment.server1.setVisibility(View.GONE)
            HomeFragment.server2.setVisibility(View.GONE)
            HomeFragment.server3.setVisibility(View.GONE)

            val currentFragment = HomeFragment.instance
            // The section is also hidden while the fragment's x0 flag is false.
            if (currentFragment == null || !currentFragment.x0 || HomeFragment.recentServers.isEmpty()) {
                // If no fragment or no servers, hide the section
                HomeFragment.layoutRecentConnections.setVisibility(View.GONE)
                return
            }
            HomeFragment.layoutRecentConnections.setVisibility(View.VISIBLE)

            HomeFragment.recentServers.getOrNull(0)?.let { server ->
                HomeFragment.server1.setVisibility(View.VISIBLE)
                val countryCode = getServerCountryCode(server)
                // The flag image is set only when a code is known; otherwise the slot keeps
                // whatever image it had.
                if (!countryCode.isNullOrEmpty()) {
                    HomeFragment.server1Flag.setImageResource(getFlagResId(countryCode))
                }

                val (country, city) = getServerLocation(server)
                HomeFragment.server1Country.setText(country)
                HomeFragment.server1City.setText(city)
            }

            HomeFragment.recentServers.getOrNull(1)?.let { server ->
                HomeFragment.server2.setVisibility(View.VISIBLE)
                val countryCode = getServerCountryCode(server)
                if (!countryCode.isNullOrEmpty()) {
                    HomeFragment.server2Flag.setImageResource(getFlagResId(countryCode))
                }

                val (country, city) = getServerLocation(server)
                HomeFragment.server2Country.setText(country)
                HomeFragment.server2City.setText(city)
            }

            HomeFragment.recentServers.getOrNull(2)?.let { server ->
                HomeFragment.server3.setVisibility(View.VISIBLE)
                val countryCode = getServerCountryCode(server)
                if (!countryCode.isNullOrEmpty()) {
                    HomeFragment.server3Flag.setImageResource(getFlagResId(countryCode))
                }

                val (country, city) = getServerLocation(server)
                HomeFragment.server3Country.setText(country)
                HomeFragment.server3City.setText(city)
            }
        }

        /**
         * Binary search over newline-separated, sorted suffix entries in [bytes] for the entry
         * equal to the labels from [labelIndex] on, joined with dots.
         */
        fun binarySearchSuffix(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Requires entries sorted by unsigned byte value, one per line, with every line (the
            // last too) ending in '\n' and no empty lines, since the line-end scan below has no
            // bounds check. The key is compared in place without building a string: labels
            // ["b","c"] from index 0 are matched as "b.c".
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Back up to the start of the line holding the midpoint
                var newline = (low + high) / 2
                while (newline > -1 && bytes[newline] != '\n'.code.toByte()) {
                    newline--
                }
                val lineStart = newline + 1
                // Starts at 1 because a line holds at least one byte; the scan then finds its
                // terminating newline.
                var lineLength = 1
                while (bytes[lineStart + lineLength] != '\n'.code.toByte()) {
                    lineLength++
                }
                val lineEnd = lineStart + lineLength

                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var lineByte = 0
                var compare: Int
                while (true) {
                    val labelChar: Int
                    // Between labels the key contributes an implicit '.', which the line must hold
                    // at the same position.
                    if (expectDot) {
                        labelChar = '.'.code
                        expectDot = false
                    } else {
                        labelChar = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    // Unsigned byte difference. Positive means the key sorts after this line,
                    // negative means before.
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

                // A zero compare means the shared prefix matched and the leftover lengths decide.
                // For key "b.c", line "b.c" leaves nothing on either side and matches; line "b"
                // leaves "c" of the key, so the key sorts after it; line "b.cd" leaves "d" of the
                // line, so the key sorts before it.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    val lineBytesLeft = lineLength - lineByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    currentLabel++
                    while (currentLabel < labels.size) {
                        labelBytesLeft += labels[currentLabel].size
                        currentLabel++
                    }
                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return String(bytes, lineStart, lineLength, Charsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                // The key sorts before this line, so the next round searches only the bytes before
                // the newline that precedes it.
                high = newline
            }
            return null
        }

        fun updateConnectedInfo(fragment: HomeFragment, countryName: String?, serverName: String?) {
            // countryName is passed as a country code to parseLocation and getFlagResId, so it
            // takes ISO codes such as "JP". A full country name matches neither table.
            val (parsedCountry, parsedCity) = parseLocation(serverName ?: "", countryName)
            fragment.tvConnectedCountry.text = parsedCountry

            // The parsed city comes first, then the raw server name. Blank and "Server N" names
            // show nothing.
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
                // Without a code, the flag comes from the parsed country name, which falls back to
                // "US" when unrecognised.
                code = countryNameToCode(parsedCountry)
            }

            fragment.imgCountryFlag.setImageResource(getFlagResId(code))
        }

        fun buildMessageParts(
            chain: String,
            audioAttachment: VoiceAttachment?,
            photos: List<File>,
            flag: Boolean,
            callback: Boolean?,
            videoAttachment: VideoAttachment?
        ): ArrayList<MediaTicket> {
            // Parts are ordered voice, images, video. The callback goes only on the first part,
            // and later parts get null.
            val parts = arrayListOf<MediaTicket>()
            audioAttachment?.let {
                // Voice duration is at least 1 second, so 0 becomes 1.
                parts += MediaTicket(
                    chain = chain,
                    type = AttachmentType.VOICE,
                    paths = listOf(it.file.path),
                    flag = flag,
                    durationSec = maxOf(1, it.durationSec),
                    callback = callback
                )
            }
            if (photos.isNotEmpty()) {
                // At most three photos are sent, and any extras are dropped.
                parts += MediaTicket(
                    chain = chain,
                    type = AttachmentType.IMAGE,
                    paths = photos.take(3).map { it.path },
                    flag = flag,
                    callback = if (parts.isEmpty()) callback else null
                )
            }
            // Video only when there are no images.
            videoAttachment?.let {
                if (photos.isEmpty()) {
                    // Dimensions outside 1..8192 are dropped
                    val width = it.width?.takeIf { value -> value in 1..8192 }
                    val height = it.height?.takeIf { value -> value in 1..8192 }
                    parts += MediaTicket(
                        chain = chain,
                        type = AttachmentType.VIDEO,
                        paths = listOf(it.file.path),
                        flag = flag,
                        posterPath = it.posterFile?.path,
                        durationSec = maxOf(1, it.durationSec),
                        width = width,
                        height = height,
                        callback = if (parts.isEmpty()) callback else null
                    )
                }
            }
            return parts
        }

        // Trims the text and caps it at 2000 chars. Blank or null text gives null.
        fun truncateText(text: String?): String? =
            text?.trim()?.takeIf { it.isNotEmpty() }?.take(2000)

        fun clearRecentServers() {
            HomeFragment.recentServers.size
            HomeFragment.recentServers.clear()
        }

        fun createServiceComponents(context: Context): SupportServiceComponents {
            val keyStore = SupportKeyStore.getInstance(context)
            val applicationContext = context.applicationContext
            val packageName = applicationContext.packageName
            return SupportServiceComponents(
                ClientIdentity(packageName, 1),
                KeyStoreAdapter(21, keyStore),
                ContextAdapter(applicationContext, 6),
            )
        }

        /**
         * Extracts the ISO Country Code (e.g., "US", "GB") for a given RecentServer object.
         * Prefers the stored countryCode field; falls back to reverse-mapping from name.
         */
        fun getServerCountryCode(server: RecentServer): String? {
            // A stored code wins. Otherwise the name is reverse-mapped, which falls back to "US"
            // for unrecognised countries.
            if (!server.countryCode.isBlank()) {
                return server.countryCode
            }
            val country = parseLocation(server.serverName, null).first
            if (country.isBlank()) {
                return ""
            }
            return countryNameToCode(country)
        }
    }
}
