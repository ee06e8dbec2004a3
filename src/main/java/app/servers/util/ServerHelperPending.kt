/*
 * Combines a set of framework callback interfaces, among them media3's VideoSink.Listener and
 * ExtractorOutput, in one class whose answers depend on the integer variant, next to
 * support-message, server-picking, emoji-deletion and URL helpers. Variant 5 makes the three
 * subtitle methods accept and build parsers for the same eight MIME types. Variant 12 makes the
 * extractor-output methods throw. Other variants mostly get no-ops or fixed values, and d throws
 * for them. The companion helpers keep no state of their own; clearRecentServers empties
 * HomeFragment's list, and getHelperInstance fills AppStore.instance on first use.
 */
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
     * Variant 18 matches no when branch in this class, so this instance gets the default answers
     * everywhere: a returns 1, d throws, i returns false, and s returns a new p2.l_2.
     */
    constructor() : this(18)

    private fun reset() {}

    private fun handleEvent(event: SeekMap) {}

    /**
     * Double-checked creation: the first read of AppStore.instance takes no lock, and the second
     * read under the lock stops two threads that both saw null from each building a store. The
     * application context is passed so the store does not hold on to an activity.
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
     * Only 7 maps to 6; every other input, including 0 and negatives, maps to 3.
     */
    fun mapValue(value: Int): Int {
        if (value == 7) {
            return 6
        }
        return 3
    }

    /**
     * For variant 5, dvbsubs, pgs, x-mp4-vtt and tx3g return 2, the four text types return 1, and
     * any other MIME type throws. Every other variant returns 1 whatever the format.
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
     * Variant 5 builds one parser per MIME type. Only dvbsubs, tx3g and x-ssa receive the format's
     * initialization data (format.p). The eight types here must stay the same as in a and i, or a
     * format that i accepts will throw here.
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

    /**
     * Variant 12 throws UnsupportedOperationException; every other variant returns without doing
     * anything.
     */
    override fun h() {
        when (variant) {
            12 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    /**
     * The set is rebuilt on each call, and it lists exactly the eight types that d can build.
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

    /**
     * Throws for every variant, so a caller that reaches this fails at once.
     */
    override fun j(progress: Float): Boolean =
        throw IllegalStateException("not implemented")

    override fun k(): Float = 0f

    override fun l(): Keyframe<*> =
        throw IllegalStateException("not implemented")

    /**
     * The Composition's fields a to e are passed on in order; a field of the wrong type throws
     * ClassCastException here rather than inside m4.h.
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

    /**
     * As with h, variant 12 rejects the seek map and other variants ignore it.
     */
    override fun r(seekMap: SeekMap) {
        when (variant) {
            12 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    /**
     * Outside variant 12, each call returns a new p2.l_2 whatever the id and type, so nothing
     * links repeated calls for the same track.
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
        // coerceAtLeast(1) gives send at least a 1 ms window, because withTimeoutOrNull with a
        // zero or negative timeout returns null without running the block.
        val result = withTimeoutOrNull(timeoutMs.coerceAtLeast(1L)) {
            manager.send(parts, fields, localId, text)
        }
        // A result that send returns in time is passed on unchanged, failures included; only a
        // timeout reaches the outbox check.
        if (result != null) {
            return result
        }
        // On timeout, the outbox snapshot decides the outcome. If localId "L1" maps to a
        // QueuedMessage with id "42", the result is Sent("42"). A null localId, a missing entry,
        // another entry type or a null id gives OFFLINE. The cast throws if the outbox state is
        // not a map.
        val pending = manager.outbox.state.value as Map<*, *>
        var sentId: String? = null
        if (localId != null) {
            sentId = (pending[localId] as? QueuedMessage)?.id
        }
        if (sentId != null) {
            return Sent(sentId)
        }
        return QueueFailure.OFFLINE
    }

    fun applyTransformation(sourceWidthPx: Float, sourceHeightPx: Float): Float = 1f

    /**
     * Returns an already completed task holding true, whatever result is passed in.
     */
    override fun v(result: Any?): Task<*> = Tasks.forResult(true)

    companion object {

        @Throws(IOException::class)
        fun fetchUrl(url: String): v5.a_2 {
            // connect() opens the connection before the wrapper is built, so a failure to connect
            // throws IOException from this call.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return v5.a_2(connection)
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
            // A null editable or a negative length returns false without touching the text.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Works only on a collapsed cursor; a selected range or a missing selection returns
            // false.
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
                            if (!waitingForHigh) {
                                start = 0
                            }
                            break
                        }
                        val c = editable[offset]
                        // A low surrogate that is not preceded by a high one, or a high surrogate
                        // met on its own, stops the walk with start still -1.
                        if (waitingForHigh) {
                            if (!Character.isHighSurrogate(c)) {
                                break
                            }
                            remaining--
                            waitingForHigh = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                        } else if (Character.isHighSurrogate(c)) {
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
                        // A high surrogate that is not followed by a low one, or a low surrogate
                        // met first, leaves end at -1.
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
                            break
                        } else {
                            offset++
                            waitingForLow = true
                        }
                    }
                }
                // An unpaired surrogate on either side cancels the whole deletion.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Char mode only clamps to the text bounds. Cursor 2 with beforeLength 5 gives
                // start 0, and this mode can cut a surrogate pair in half.
                start = maxOf(selectionStart - beforeLength, 0)
                end = minOf(selectionEnd + afterLength, editable.length)
            }
            // Text is deleted only when at least one EmojiSpan overlaps the range. The range then
            // widens to cover each span whole: a range of 4..5 with a span at 2..6 deletes 2..6.
            // With no spans the method returns false and the text stays as it was.
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = minOf(spanStart, start)
                    end = maxOf(spanEnd, end)
                }
                val from = maxOf(start, 0)
                val to = minOf(end, editable.length)
                // The batch-edit calls bracket the single delete on the input connection.
                inputConnection.beginBatchEdit()
                editable.delete(from, to)
                inputConnection.endBatchEdit()
                return true
            }
            return false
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
            // An empty list is rejected by throwing, so every path below has at least one server
            // to return.
            if (countryServers.isEmpty()) {
                throw IllegalArgumentException("Country server list cannot be empty")
            }
            // The user's code is uppercased so "de" and "DE" both match; the entries in
            // blockedInCountries are compared as they stand.
            val geo = userCountryCode?.uppercase()
            val candidates = if (geo == null) {
                countryServers
            } else {
                countryServers.filter { server ->
                    val blocked = server.blockedInCountries
                    !(blocked != null && blocked.contains(geo))
                }
            }
            // When every server is blocked for the user's country, the first server of the
            // unfiltered list is returned rather than none.
            if (candidates.isEmpty()) {
                Log.w(
                    "BestServerSelector",
                    "All ${countryServers.size} servers in this country are blocked in user geo '$userCountryCode' \u2014 using unfiltered list (connect may fail)"
                )
                return countryServers.first()
            }
            // The order of the closest ids decides the choice. The first id that matches a
            // candidate, by objectId or by the decimal form of id, wins.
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
            // The cached fastest server is used only if it is still among the unblocked
            // candidates.
            val detail = serverListViewModel.getFastestServerDetail()
            if (detail != null) {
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

        // TIMEOUT and OFFLINE both report "queued". A NotQueued with reason "empty" gives null,
        // and any other reason gives "failed".
        fun outcomeToStatus(outcome: EnqueueResult): String? = when (outcome) {
            is Sent -> "sent"
            QueueFailure.TIMEOUT, QueueFailure.OFFLINE -> "queued"
            is RefusedWithKind -> "failed"
            is NotQueued -> if (outcome.reason == "empty") null else "failed"
        }

        // Empties the list kept on HomeFragment; any screen that reads HomeFragment.recentServers
        // afterwards sees it empty.
        fun clearRecentServers() {
            HomeFragment.recentServers.size
            HomeFragment.recentServers.clear()
        }


    }
}
