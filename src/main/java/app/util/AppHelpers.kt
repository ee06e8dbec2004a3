/*
 * Gathers standalone helpers the rest of the app calls directly: a free-connection grant kept in
 * private SharedPreferences, audio sample conversion and channel mixing over ByteBuffers, and
 * coroutine timeouts built on kotlinx internals. It also covers response-header parsing,
 * width-combination counting, and Android intent, work-request, network-request and saved-state
 * builders. The file-level suppression lets this code reach internal members such as
 * SavedStateHandle.ACCEPTABLE_CLASSES and TimeoutCoroutine.makeCompletingOnce. The grant helpers
 * share one preferences file and run in sequence: mint once, mark consumed on a session's first
 * connection, then report availability from those keys. mixChannels relies on readSample for every
 * read, and withTimeout and withTimeoutOrNull both funnel into withTimeoutInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import app.runner.u_2
import app.runner.y_2
import app.core.k0_2
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.NetworkRequest
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.support.v4.media.session.AssortedHelpers
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor.AudioFormat
import androidx.media3.common.audio.ChannelMixingMatrix
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import androidx.recyclerview.widget.RecyclerView
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import app.support.ui.TicketStatus
import com.google.android.gms.internal.measurement.y3_2
import com.google.gson.JsonObject
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.support.api.dto.TicketState
import de.blinkt.openvpn.feature.support.outbox.SupportOutboxWorker
import de.blinkt.openvpn.utils.update.UpdateInstallReceiver
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnDisconnectActivity
import entitlement.ProductRegistry
import grantapi.GrantBackend
import j5.d_2
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.LogRecord
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.hypot
import kotlin.math.sqrt
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.TimeoutCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.disposeOnCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState
import mode.AppMode
import okhttp3.Response
import paywall.PaywallChecker
import q0.e_2
import q0.f_2
import recycler.RecyclerViewHelper
import splitfilter.DomainParser
import splitfilter.FilterInput
import splitfilter.FilterMode
import splitfilter.FilterResult
import app.support.TicketRow
import z4.v_2

/**
 * Volatile makes a write from one thread visible to reads on any other thread without extra
 * locking.
 */
@Volatile
var initialized = false

/**
 * A grant is available only after it has been minted and while no consumption time is stored; a
 * stored time of zero is read as never consumed.
 */
fun isGrantAvailable(ctx: Context): Boolean {
    val p = ctx.applicationContext.getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
    return p.getBoolean("minted", false) &&
            p.getLong("consumed_at_ms", 0L) == 0L
}

/**
 * Any input type except TYPE_NULL counts, so a field whose input type is TYPE_NULL returns false.
 */
fun hasInputType(editText: EditText): Boolean {
    return editText.inputType != InputType.TYPE_NULL
}

/**
 * A missing key reads as false, so a fresh install reports no active session.
 */
fun isSessionActive(ctx: Context): Boolean =
    ctx.applicationContext.getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
        .getBoolean("session_active", false)

/**
 * p is not clamped, so values outside 0..1 extrapolate; lerp(10f, 20f, 0.25f) = 0.75*10 + 0.25*20
 * = 12.5.
 */
fun lerp(t0: Float, t1: Float, p: Float): Float {
    return (1.0f - p) * t0 + p * t1
}

/**
 * Succeeds only while a session is flagged active and no consumption time exists yet, then stores
 * the current time, so every later call returns false until consumed_at_ms changes; the minted
 * flag is not checked here. apply() updates the in-memory preferences at once and writes to disk
 * asynchronously.
 */
fun consumeGrant(ctx: Context): Boolean {
    val p = ctx.applicationContext.getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
    val session = p.getBoolean("session_active", false)
    if (!session || p.getLong("consumed_at_ms", 0L) != 0L) return false
    p.edit().putLong("consumed_at_ms", System.currentTimeMillis()).apply()
    Log.i("FreeConnectGrant", "[VMP][FreeConnect] grant CONSUMED (tunnel up — first successful connection)")
    return true
}

/**
 * Mixes frameCount frames from inputBuffer into outputBuffer, advancing both buffers' positions.
 * Each output channel is the sum over input channels of getMixingCoefficient(input, output) times
 * the input sample, after readSample has converted every sample to the output's scale. Example:
 * 16-bit stereo to mono with both coefficients 0.5 and samples 1000 and 3000 writes 2000. Sums
 * beyond the output range are clamped rather than wrapped.
 */
fun mixChannels(
    inputBuffer: ByteBuffer,
    inputAudioFormat: AudioFormat,
    outputBuffer: ByteBuffer,
    outputAudioFormat: AudioFormat,
    coefficients: ChannelMixingMatrix,
    frameCount: Int,
    canInPlaceMix: Boolean
) {
    val outputChannelCount = coefficients.outputChannelCount
    val inputChannelCount = coefficients.inputChannelCount
    // Encoding 2 is read and written as 16-bit shorts; every other encoding is handled as 32-bit
    // floats.
    val isInputShort = inputAudioFormat.encoding == 2
    val isOutputShort = outputAudioFormat.encoding == 2
    // These scratch arrays are reused across frames; outputSample is the accumulator and must
    // start each frame at zero, or at the existing output when mixing in place.
    val inputSample = FloatArray(inputChannelCount)
    val outputSample = FloatArray(outputChannelCount)
    for (i in 0 until frameCount) {
        // In-place mixing reads the frame already in outputBuffer into the accumulator and
        // rewinds, so the mix is added on top of that data and then overwrites the same bytes.
        if (canInPlaceMix) {
            val position = outputBuffer.position()
            for (i2 in 0 until outputChannelCount) {
                outputSample[i2] = readSample(outputBuffer, isOutputShort, isOutputShort)
            }
            outputBuffer.position(position)
        }
        for (i3 in 0 until inputChannelCount) {
            inputSample[i3] = readSample(inputBuffer, isInputShort, isOutputShort)
        }
        for (i4 in 0 until outputChannelCount) {
            for (i5 in 0 until inputChannelCount) {
                outputSample[i4] += coefficients.getMixingCoefficient(i5, i4) * inputSample[i5]
            }
            if (isOutputShort) {
                outputBuffer.putShort(
                    Util.constrainValue(
                        outputSample[i4],
                        -32768.0f,
                        32767.0f
                    ).toInt().toShort()
                )
            } else {
                outputBuffer.putFloat(
                    Util.constrainValue(
                        outputSample[i4],
                        -1.0f,
                        1.0f
                    )
                )
            }
            // Resets the accumulator so the next frame does not inherit this frame's sum.
            outputSample[i4] = 0.0f
        }
    }
}

/**
 * Records a pending policy notice at most once per distinct source and plan pair. Any exception
 * from the backend lookup, or a null result, ends the call silently.
 */
fun notifyPaidPolicyGrant(ctx: Context) {
    if (!AssortedHelpers.z().flags.isEnabled()) return
    val details = kotlin.runCatching {
        GrantBackend.findRequest(GrantBackend.defaultSource)
            ?.let { GrantBackend.instance().lookup(it) }
    }.getOrNull() ?: return
    // Joining source and plan means a change in either produces a new signature and a fresh
    // notice, while a repeat of the same pair returns early below.
    val signature = "${details.source}|${details.plan}"
    val prefs = ctx.applicationContext.getSharedPreferences("paid_only_policy_prefs", Context.MODE_PRIVATE)
    if (prefs.getString("notified_grant", null) == signature) return
    prefs.edit()
        .putString("notified_grant", signature)
        .putBoolean("notice_pending", true)
        .apply()
    y3_2.o("unpaid backend grant source=", details.source, " → policy notice pending", "msg")
}

fun createDefaultConfig(): k0_2 {
    return k0_2()
}

/**
 * Returns DISABLED as soon as mode is OFF, without reading the lists. Names are trimmed, blanks
 * dropped, deduplicated and sorted, so [" b", "a", "b", ""] becomes ["a", "b"]. Includes and
 * excludes go through DomainParser; entries it maps to null are dropped and duplicates removed,
 * keeping first-seen order.
 */
fun buildFilterRules(input: FilterInput): FilterResult {
    if (input.mode == FilterMode.OFF) return FilterResult.DISABLED
    val names = input.names
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toSet()
        .toList()
        .sorted()
    val includes = input.includes
        .mapNotNull { DomainParser.normalizeInclude(it) }.toSet().toList()
    val excludes = input.excludes
        .mapNotNull { DomainParser.normalizeExclude(it) }.toSet().toList()
    return FilterResult(
        mode = input.mode,
        disallowed = input.mode == FilterMode.EXCLUDE,
        names = names,
        includes = includes,
        excludes = excludes
    )
}

/**
 * Pads the set's span to the longest startDelay + duration among the animators by inserting a
 * zero-change ValueAnimator of that length at the front; with (100 delay, 200 duration) and (0,
 * 250) the span is 300 ms. The caller's list gains that extra animator.
 */
fun playAnimatorsTogether(animatorSet: AnimatorSet, animators: ArrayList<Animator>) {
    var totalDuration: Long = 0
    val size = animators.size
    for (i in 0 until size) {
        val animator = animators[i]
        totalDuration = Math.max(totalDuration, animator.startDelay + animator.duration)
    }
    val dummy = ValueAnimator.ofInt(0, 0)
    dummy.duration = totalDuration
    animators.add(0, dummy)
    animatorSet.playTogether(animators)
}

/**
 * Seeks to the offset given by length and reads one four-byte header there. Every failed check
 * returns C.TIME_UNSET instead of throwing: fewer than five bytes left, the tested header flag
 * set, an id differing from pid, or no qualifying adaptation field.
 */
fun readTimestampUs(reader: ParsableByteArray, length: Int, pid: Int): Long {
    val endPosition = length
    reader.setPosition(endPosition)
    if (reader.bytesLeft() < 5) {
        return C.TIME_UNSET
    }
    val chunkHeader = reader.readInt()
    if ((8388608 and chunkHeader) != 0) {
        return C.TIME_UNSET
    }
    // The masked header bits shifted right by 8 give the id that is compared with pid.
    val chunkPid = (2096896 and chunkHeader) shr 8
    if (chunkPid != pid) {
        return C.TIME_UNSET
    }
    // Adaptation field present, long enough, and carrying the PCR flag
    if ((chunkHeader and 0x20) != 0 && reader.readUnsignedByte() >= 7 && reader.bytesLeft() >= 7 &&
        (reader.readUnsignedByte() and 16) == 16
    ) {
        val pcrBytes = ByteArray(6)
        reader.readBytes(pcrBytes, 0, 6)
        // Builds a 33-bit value from the first four bytes shifted into place plus the top bit of
        // the fifth byte; the rest of the fifth byte and all of the sixth are read but unused.
        val timestampUs = (((pcrBytes[0].toLong() and 255) shl 25) or
                ((pcrBytes[1].toLong() and 255) shl 17) or
                ((pcrBytes[2].toLong() and 255) shl 9) or
                ((pcrBytes[3].toLong() and 255) shl 1) or
                ((pcrBytes[4].toLong() and 255) shr 7))
        return timestampUs
    }
    return C.TIME_UNSET
}

/**
 * A status whose ordinal is outside 0..3 never skips the paywall. If PaywallChecker throws, the
 * result defaults to gated, so a failure also returns false.
 */
fun isPaywallSkipped(ctx: Context): Boolean {
    val state = ProductRegistry.current.value.status
    if (state.ordinal !in 0..3) return false
    val gated = kotlin.runCatching {
        PaywallChecker.isPaywalled(ctx.applicationContext)
    }.getOrDefault(true)
    return !gated
}

/**
 * Builds a one-time SupportOutboxWorker request that waits for a connected network and retries
 * with exponential backoff starting at 30 seconds, then hands it to u_2 with ref under the name
 * "support-outbox".
 */
fun enqueueSupportOutbox(ref: y_2) {
    val request = OneTimeWorkRequestBuilder<SupportOutboxWorker>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
        .build()
    u_2(ref, "support-outbox", listOf(request)).k()
}

/**
 * Starts the timer, then runs block with the coroutine passed as both arguments. A block that
 * suspends returns COROUTINE_SUSPENDED, and its later result completes the coroutine, which
 * resumes the caller. A block that returns directly completes the coroutine here; an exception
 * thrown by block is wrapped as CompletedExceptionally so it follows the same completion path.
 */
fun <T> withTimeoutInternal(coroutine: TimeoutCoroutine<Any?, Any?>, block: Function2<Any?, Any?, T>): Any? {
    // The handle from invokeOnTimeout is disposed when the coroutine completes, so a block
    // finishing early cancels the pending timer.
    coroutine.disposeOnCompletion(
        coroutine.uCont.context.delay
            .invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
    )
    var blockResult: Any? = try {
        block.invoke(coroutine, coroutine)
    } catch (e2: Throwable) {
        CompletedExceptionally(e2, handled = false)
    }
    val coroutine_SUSPENDED = COROUTINE_SUSPENDED
    if (blockResult === coroutine_SUSPENDED) {
        return coroutine_SUSPENDED
    }
    val result = coroutine.makeCompletingOnce(blockResult)
    // Children still running keep the coroutine from completing, so the caller suspends until they
    // finish.
    if (result === COMPLETING_WAITING_CHILDREN) {
        return coroutine_SUSPENDED
    }
    if (result is CompletedExceptionally) {
        val cause = result.cause
        // Only this coroutine's own timeout is swallowed; anything else propagates
        if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
            // When this coroutine's own timeout fired but block had already produced a value, that
            // value is returned; if block itself failed, its own exception is rethrown instead.
            if (blockResult is CompletedExceptionally) throw blockResult.cause; else return blockResult
        }
        throw cause as Throwable
    }
    // unboxState unwraps the completion state into the plain result value.
    return result.unboxState()
}

/**
 * Refuses any change while a connection is active; otherwise allows it when no earlier mode is
 * recorded or the new mode equals it, so with last mode A, switching to A gives true and to B
 * gives false.
 */
fun isModeChangeAllowed(
    connectionActive: Boolean,
    lastDisconnectedMode: AppMode?,
    newMode: AppMode
): Boolean {
    if (connectionActive) return false
    return lastDisconnectedMode == null || lastDisconnectedMode == newMode
}

/**
 * Does nothing when the banner binding is absent or the flag is off. The coroutine runs in the
 * view lifecycle scope, so it is cancelled when the fragment's view is destroyed; the application
 * context is captured before launching.
 */
fun launchHomeBanner(fragment: HomeVariantAFragment) {
    if (fragment.bannerBinding == null) return
    if (!AssortedHelpers.z().flags.isEnabled()) return
    val preclick = fragment.requireContext().applicationContext
    fragment.viewLifecycleOwner.lifecycleScope.launch { loadHomeBanner(fragment, preclick) }
}

/**
 * Maps by row.status ordinal: 0 defers to ticketState, with OPEN and PENDING both shown as
 * WAITING_FOR_REPLY; 1 and 2 map directly; any other ordinal throws NoWhenBranchMatchedException.
 */
fun mapTicketStatus(row: TicketRow): TicketStatus {
    return when (row.status.ordinal) {
        0 -> when (row.ticketState) {
            TicketState.REPLIED -> TicketStatus.REPLIED
            TicketState.CLOSED -> TicketStatus.CLOSED
            TicketState.ANSWER_ONLY -> TicketStatus.ANSWER_ONLY
            TicketState.OPEN, TicketState.PENDING -> TicketStatus.WAITING_FOR_REPLY
        }
        1 -> TicketStatus.WAITING_TO_SEND
        2 -> TicketStatus.NOT_SENT
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * The explicit component and package keep the broadcast inside this app. FLAG_MUTABLE lets whoever
 * fires the sender add extras, and FLAG_UPDATE_CURRENT replaces the extras of an existing
 * PendingIntent with the same requestCode, so version_code reflects the latest call.
 */
fun createUpdateStatusIntentSender(
    context: Context,
    requestCode: Int,
    expectedVersionCode: Int,
): IntentSender {
    val intent = Intent(context, UpdateInstallReceiver::class.java)
        .setAction("de.blinkt.openvpn.update.INSTALL_STATUS")
        .setPackage(context.packageName)
        .putExtra("version_code", expectedVersionCode)
    return PendingIntent.getBroadcast(
        context,
        requestCode,
        intent,
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    ).intentSender
}

/**
 * null counts as allowed; any other value must be an instance of one of SavedStateHandle's
 * accepted classes.
 */
fun isKnownType(value: Any?): Boolean {
    if (value == null) return true
    for (type in SavedStateHandle.ACCEPTABLE_CLASSES) {
        if (type.isInstance(value)) return true
    }
    return false
}

/**
 * WARNING and SEVERE map to WARN, INFO to INFO, and CONFIG, FINE and lower to DEBUG.
 */
fun LogRecord.toAndroidLogPriority(): Int = when {
    level.intValue() > Level.INFO.intValue() -> Log.WARN
    level.intValue() == Level.INFO.intValue() -> Log.INFO
    else -> Log.DEBUG
}

/**
 * A non-positive time throws TimeoutCancellationException before block runs. Otherwise a
 * TimeoutCoroutine wraps the caller's continuation, and withTimeoutInternal either returns the
 * result directly or suspends.
 */
suspend fun <T> withTimeout(timeMillis: Long, block: Function2<Any?, Any?, Any?>): Any? {
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately", null)
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        withTimeoutInternal(TimeoutCoroutine(timeMillis, uCont), block)
    }
}

/**
 * Returns null when the key is missing, holds JSON null, or asString throws, for example on a
 * nested object.
 */
fun JsonObject.getStringOrNull(key: String): String? = get(key)
    ?.takeIf { !it.isJsonNull }
    ?.let { runCatching { it.asString }.getOrNull() }

/**
 * A non-positive time returns null without running block. The TimeoutCoroutine is kept in a local
 * so the catch can tell this call's own timeout, turned into null, from an outer one, which is
 * rethrown.
 */
suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: Function2<Any?, Any?, Any?>): Any? {
    if (timeMillis <= 0L) return null
    var coroutine: TimeoutCoroutine<Any?, Any?>? = null
    return try {
        suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = TimeoutCoroutine<Any?, Any?>(timeMillis, uCont)
            coroutine = timeoutCoroutine
            withTimeoutInternal(timeoutCoroutine, block)
        }
    } catch (e: TimeoutCancellationException) {
        if (e.coroutine === coroutine) null else throw e
    }
}

/**
 * A missing header, or a value that is not a whole number after trimming, yields 0.
 */
fun parseUploadBytes(response: Response): Long =
    response.header("cf-meta-upload-bytes")?.trim()?.toLongOrNull() ?: 0L

/**
 * Uses the first server-timing value that starts with the prefix, ignoring case, and parses
 * everything after "dur=" as a double. An entry ending "dur=12.5" gives 12.5, but trailing text
 * after the number, a negative number, no matching entry or any exception gives 0.0.
 */
fun parseServerTimingDuration(response: Response): Double = runCatching {
    response.headers.values("server-timing")
        .asSequence()
        .map { it.trim() }
        .firstOrNull { it.startsWith("cfSpeedWorker", ignoreCase = true) }
        ?.let {
            it.substringAfter("dur=", "").trim().toDoubleOrNull()
                ?.takeIf { d -> d >= 0 }
                ?: 0.0
        }
        ?: 0.0
}.getOrElse { 0.0 }

/**
 * Population standard deviation, dividing by the count rather than count - 1; fewer than two
 * values return 0. For [2, 4] the mean is 3, squared deviations sum to 2, and sqrt(2 / 2) = 1.
 */
fun standardDeviation(list: List<Double>): Double {
    if (list.size < 2) return 0.0
    val average = list.average()
    val sum = list.fold(0.0) { acc, num ->
        val diff = num.toDouble() - average
        acc + diff * diff
    }
    return sqrt(sum / list.size)
}

/**
 * Returns at once when both are the same object. When the value read into sdkVersion is non-null
 * and below 19, the exception is attached through addSuppressedMethod.invoke if that method is
 * present; otherwise Throwable.addSuppressed is called directly, including when sdkVersion is
 * null.
 */
fun addSuppressedSafe(first: Throwable, second: Throwable) {
    if (first === second) return
    val sdkVersion = ki.a_2.a
    if (sdkVersion != null && sdkVersion < 19) {
        val addSuppressedMethod = ji.a_2.a
        if (addSuppressedMethod != null) {
            addSuppressedMethod.invoke(first, second); return
        }
    } else {
        (first as Throwable).addSuppressed(second)
    }
}

/**
 * Returns a new instance only while OptionalFeature.enabled is true, otherwise null.
 */
fun newIfEnabled(): OptionalFeature? =
    if (OptionalFeature.enabled) OptionalFeature() else null

/**
 * A sample rate or channel count of -1 rejects the format; only encodings 2 and 4 pass.
 */
fun isSupportedEncoding(audioFormat: AudioFormat): Boolean {
    if (audioFormat.sampleRate == -1) return false
    if (audioFormat.channelCount == -1) return false
    val encoding = audioFormat.encoding
    return encoding == 2 || encoding == 4
}

/**
 * Throws IllegalArgumentException naming the value, for example "count (-1) must be >= 0".
 */
fun requireNonNegative(name: String, value: Long) {
    require(value >= 0) { "$name ($value) must be >= 0" }
}

/**
 * A null or empty primary returns e_2.b without reading secondary. Otherwise entries reached
 * through .a.a are taken from primary, then secondary, with nulls skipped, and a LinkedHashSet
 * keeps only the first occurrence of each locale in that order: primary [en-US, fr] and secondary
 * [fr, de] give [en-US, fr, de].
 */
fun mergeLocales(primary: e_2?, secondary: e_2): e_2 {
    return if (primary == null || primary.a.a.isEmpty) e_2.b else {
        val linkedHashSet = LinkedHashSet<Locale>()
        var i = 0
        while (i < primary.a.a.size() + secondary.a.a.size()) {
            val locale: Locale? =
                if (i < primary.a.a.size()) primary.a.a[i] else secondary.a.a[i - primary.a.a.size()]
            if (locale != null) {
                linkedHashSet.add(locale)
            }
            i++
        }
        e_2(
            f_2(
                LocaleList(
                    *linkedHashSet.toTypedArray()
                )
            )
        )
    }
}

// n choose k, dividing while multiplying to keep intermediate values small
fun binomialCoefficient(n: Int, k: Int): Int {
    // Picks the larger of k and n - k so only the fewer factors from n downward are multiplied.
    // For n = 5, k = 2: coefficient becomes 5/1 = 5, then 5*4 = 20 and 20/2 = 10; each division is
    // exact because the running value is always itself a binomial coefficient.
    var larger = n - k
    var smaller = k
    if (larger <= smaller) {
        larger = k
        smaller = n - k
    }
    var coefficient = 1
    var divisor = 1
    var factor = n
    while (factor > larger) {
        coefficient *= factor
        if (divisor <= smaller) {
            coefficient /= divisor
            divisor++
        }
        factor--
    }
    while (divisor <= smaller) {
        coefficient /= divisor
        divisor++
    }
    return coefficient
}

/**
 * An IntArray is widened into a new LongArray; a LongArray is returned as the same instance, so
 * changes to the result affect the argument; null and other types give null.
 */
fun toLongArray(serializable: Serializable?): LongArray? {
    return when (serializable) {
        is IntArray -> {
            LongArray(serializable.size) { serializable[it].toLong() }
        }
        is LongArray -> {
            serializable
        }
        else -> null
    }
}

/**
 * Without a restore bundle, restoredState's entries are copied into a new map, or an empty handle
 * is made when that is also null. A restore bundle must carry parallel "keys" and "values" lists
 * of equal length, else check throws IllegalStateException; each key is cast to String and paired
 * with the value at the same index.
 */
fun createSavedState(restore: Bundle?, restoredState: Bundle?): SavedStateHandle {
    if (restore == null) {
        if (restoredState == null) {
            return SavedStateHandle()
        } else {
            val map = HashMap<String, Any?>()
            for (key in restoredState.keySet()) {
                map[key] = restoredState[key]
            }
            return SavedStateHandle(map)
        }
    } else {
        val keys: ArrayList<*>? = restore.getParcelableArrayList<Parcelable>("keys")
        val values: ArrayList<*>? = restore.getParcelableArrayList<Parcelable>("values")
        check(keys != null && values != null && keys.size == values.size) { "Invalid bundle passed as restored state" }
        val restoredData = mutableMapOf<String, Any?>()
        for (i in keys.indices) {
            restoredData[keys[i] as String] = values[i]
        }
        return SavedStateHandle(restoredData)
    }
}

/**
 * A capability the builder rejects with IllegalArgumentException is skipped, possibly with a
 * warning log, and the rest are still added; transport types are added without any catch.
 */
fun buildNetworkRequest(capabilities: IntArray, transports: IntArray): d_2 {
    val builder = NetworkRequest.Builder()
    for (capability in capabilities) {
        try {
            builder.addCapability(capability)
        } catch (e: IllegalArgumentException) {
            val logger = v_2.c()
            val tag = d_2.b
            if (logger.a <= 5) {
                Log.w(tag, "Ignoring adding capability '$capability'", e)
            }
        }
    }
    for (networkType in transports) {
        builder.addTransportType(networkType)
    }
    val build = builder.build()
    return d_2(build)
}

fun distance(x0: Float, y0: Float, x1: Float, y1: Float): Float {
    return hypot((x1 - x0).toDouble(), (y1 - y0).toDouble()).toFloat()
}

/**
 * Returns the largest of the four distances from (x, y) to the rectangle's corners; on a tie the
 * later corner wins, with the same length. For (10, 10) in 100 by 50 the far corner is (100, 50)
 * at sqrt(90² + 40²) ≈ 98.5.
 */
fun maxDistanceToCorner(x: Float, y: Float, width: Float, height: Float): Float {
    val d1 = distance(x, y, 0f, 0f)
    val d2 = distance(x, y, width, 0f)
    val d3 = distance(x, y, width, height)
    val d4 = distance(x, y, 0f, height)
    return if (d1 > d2 && d1 > d3 && d1 > d4) {
        d1
    } else if (d2 > d3 && d2 > d4) {
        d2
    } else if (d3 > d4) {
        d3
    } else {
        d4
    }
}

/**
 * Leaves minted and consumed_at_ms untouched, so a consumed grant stays consumed.
 */
fun clearSessionActive(ctx: Context) {
    ctx.applicationContext.getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("session_active", false)
        .apply()
}

/**
 * Only the first call on an install sets minted; consumed_at_ms is not reset here.
 */
fun mintGrantIfFirstInstall(application: ICSOpenVPNApplication) {
    // Gated by the "minted" flag so the grant is minted at most once.
    val p = application.applicationContext.getSharedPreferences("free_connect_grant_prefs", Context.MODE_PRIVATE)
    if (p.getBoolean("minted", false)) return
    p.edit()
        .putBoolean("minted", true)
        .apply()
    Log.i("FreeConnectGrant", "[VMP][FreeConnect] grant MINTED (first install)")
}

fun createScrollHelper(view: RecyclerView): RecyclerViewHelper {
    return RecyclerViewHelper(0, view)
}

/**
 * isShortEncoded picks how the next value is read, as a short or a float, and asShortScale picks
 * the result's range: true gives -32768..32767, false gives -1..1. Negative values scale by 32768
 * and positive by 32767, so -1.0f maps to -32768 and 1.0f to 32767, and a short -16384 reads back
 * as -0.5. Float input is clamped only when scaled to the short range.
 */
fun readSample(
    byteBuffer: ByteBuffer,
    isShortEncoded: Boolean,
    asShortScale: Boolean
): Float {
    var f: Float
    if (asShortScale) {
        if (isShortEncoded) {
            f = byteBuffer.short.toFloat()
        } else {
            f = byteBuffer.float
            f *= if (f < 0.0f) 32768.0f else 32767.0f
            f = Util.constrainValue(
                f,
                -32768.0f,
                32767.0f
            )
        }
    } else if (isShortEncoded) {
        val s = byteBuffer.short.toFloat()
        f = s.toFloat() / (if (s < 0) 32768.0f else 32767.0f)
    } else {
        f = byteBuffer.float
    }
    return f
}

// Ranks a set of element widths among all combinations with the same total width
fun countCombinations(numItems: IntArray, numBoyPerGroup: Int, isDDC: Boolean): Int {
    // Sums the widths, then, for each element but the last, counts arrangements in which that
    // element is narrower than its actual width while earlier elements match, and adds those
    // counts. Each trial width counts the rest with binomialCoefficient over the remaining total,
    // minus arrangements with an element wider than numBoyPerGroup. Example: widths [2, 1],
    // numBoyPerGroup 8, isDDC false: width 1 leaves 2 for one element, C(1, 0) = 1, so the result
    // is 1; [1, 1] returns 0.
    var remainingTotal = 0
    for (width in numItems) {
        remainingTotal += width
    }
    val elementCount = numItems.size
    var index = 0
    var value = 0
    var narrowMask = 0
    while (true) {
        val lastIndex = elementCount - 1
        if (index >= lastIndex) {
            return value
        }
        val indexBit = 1 shl index
        // The element's bit stays set only during its first trial width, 1, and is cleared after
        // it; an element of width 1 never enters the loop, so its bit stays set for all later
        // elements.
        narrowMask = narrowMask or indexBit
        var width = 1
        while (width < numItems[index]) {
            val remaining = remainingTotal - width
            val restCount = elementCount - index
            val restMinusTwo = restCount - 2
            var subValue = binomialCoefficient(remaining - 1, restMinusTwo)
            // This extra subtraction applies only when isDDC is set, the current trial width
            // exceeds 1 and no earlier element had width 1.
            if (isDDC && narrowMask == 0) {
                val restMinusOne = restCount - 1
                if (remaining - restMinusOne >= restMinusOne) {
                    subValue -= binomialCoefficient(remaining - restCount, restMinusTwo)
                }
            }
            // With more than two elements left, lessValue counts arrangements whose widest
            // remaining element exceeds numBoyPerGroup and is scaled by the number of remaining
            // positions; with exactly two left, one arrangement is dropped when the remaining
            // total exceeds numBoyPerGroup.
            if (restCount - 1 > 1) {
                var lessValue = 0
                var widest = remaining - restMinusTwo
                while (widest > numBoyPerGroup) {
                    lessValue += binomialCoefficient(remaining - widest - 1, restCount - 3)
                    widest--
                }
                subValue -= (lastIndex - index) * lessValue
            } else if (remaining > numBoyPerGroup) {
                subValue--
            }
            value += subValue
            width++
            narrowMask = narrowMask and indexBit.inv()
        }
        // width now equals numItems[index], so later elements share a total that excludes this
        // element's actual width.
        remainingTotal -= width
        index++
    }
}

/**
 * NO_HISTORY keeps the activity off the back stack once the user leaves it, and NEW_TASK allows
 * starting it from a non-activity context.
 */
fun createAlwaysOnIntent(context: Context): Intent {
    return Intent(context, AlwaysOnDisconnectActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK)
}

/**
 * Subclasses must decide capture, clamping, movement, release and state changes; edge-drag, reset
 * and capture notifications default to doing nothing and both drag ranges default to 0.
 */
abstract class AppHelpers {
    open fun onEdgeDragStart(edgeFlags: Int, pointerId: Int) {}

    open fun onReset() {}

    open fun onViewCapture(child: View, pointerId: Int) {}

    abstract fun onDragStateChange(state: Int)

    abstract fun onViewMove(view: View, left: Int, top: Int)

    abstract fun onViewRelease(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun canCaptureView(view: View, pointerId: Int): Boolean

    abstract fun clampHorizontal(child: View, left: Int): Int

    abstract fun clampVertical(child: View, top: Int): Int

    /**
     * The default 0 reports no horizontal range; override to return a non-zero range for child.
     */
    open fun getViewHorizontalDragRangeOf(child: View): Int {
        return 0
    }

    open fun getVerticalDragRange(): Int {
        return 0
    }
}
