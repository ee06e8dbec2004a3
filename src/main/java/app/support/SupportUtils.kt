/*
 * Collects unrelated static helpers in a companion object, plus abstract callbacks that subclasses
 * implement for moving and capturing child views. The support entry code works as a chain:
 * setupSupportEntry wires clicks, accessibility and two lifecycle-bound coroutines, and each badge
 * update goes through updateSupportBadge. Timeline output goes from emitRangeGroups into
 * emitGroupAt. Both timeout helpers run their block through runTimeoutCoroutine. The only mutable
 * state is the click timestamp captured inside setupSupportEntry, and that method must run while
 * the fragment has a view.
 */
package app.support

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.PorterDuff
import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec

import app.speedtest.SpeedTestResult
import app.support.dispatch.Dispatch
import app.support.entry.SupportAvailability

import com.google.gson.JsonObject

import de.blinkt.openvpn.feature.support.outbox.SupportOutboxWorker
import de.blinkt.openvpn.utils.update.UpdateInstallReceiver

import io.securevpn.android.R

import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Subclasses must supply the six abstract callbacks. The other callbacks have empty or zero
 * defaults. Companion members are called through the class name and need no instance.
 */
abstract class SupportUtils {
    companion object {
        // Marker for an unset timestamp.
        private const val TIME_UNSET = -9223372036854775807L

        fun newSupportSession(): ah.k0_2 = ah.k0_2()

        /**
         * Forwards to Insets.of, which exists from API 29. Arguments go in left, top, right,
         * bottom order.
         */
        fun insetsOf(left: Int, top: Int, right: Int, bottom: Int): Insets =
            Insets.of(left, top, right, bottom)

        /**
         * Returns null for an absent key or a JSON null. Otherwise asString is tried, which throws
         * for objects and arrays, so runCatching turns those into null. A number or boolean comes
         * back as text, for example 5 becomes "5".
         */
        fun getJsonStringOrNull(obj: JsonObject, key: String): String? {
            val element = obj.get(key)

            if (element == null || element.isJsonNull) {
                return null
            }

            return runCatching { element.asString }.getOrNull()
        }
        /**
         * Pairs the spec's id with its generation, so two runs of one work id with different
         * generations are different keys.
         */
        fun toStateSnapshot(workSpec: WorkSpec): WorkGenerationalId =
            WorkGenerationalId(workSpec.id, workSpec.generation)
        /**
         * Picks a unit by magnitude and right-aligns the result in six characters. For example,
         * 1_234_567 ns is under 999_500_000, so it goes to the ms branch: (1_234_567 + 500_000) /
         * 1_000_000 = 1, which prints as "  1 ms".
         */
        fun formatDurationNanos(ns: Long): String {
            return "%6s".format(
                when {
                    // Each branch rounds half away from zero by adding or subtracting half a unit
                    // before integer division, which truncates toward zero. The 999_500 style
                    // limits move a value up a unit once it would round to 1000. For example,
                    // 999_600 ns gives 1 ms, not 1000 µs.
                    ns <= -999_500_000 -> appendDurationValue((ns - 500_000_000) / 1_000_000_000, " s ")
                    ns <= -999_500 -> appendDurationValue((ns - 500_000) / 1_000_000, " ms")
                    // Zero lands here: (0 - 500) / 1_000 = 0, printed as "0 µs". Likewise -1_500
                    // gives (-2_000) / 1_000 = -2 µs.
                    ns <= 0 -> appendDurationValue((ns - 500) / 1_000, " µs")
                    ns < 999_500 -> appendDurationValue((ns + 500) / 1_000, " µs")
                    ns < 999_500_000 -> appendDurationValue((ns + 500_000) / 1_000_000, " ms")
                    else -> appendDurationValue((ns + 500_000_000) / 1_000_000_000, " s ")
                },
            )
        }

        // Emits the cue group starting at the given event index, lasting until the next event.
        fun emitGroupAt(timeline: m3.d_2, index: Int, output: w1.e_2<m3.a_2>) {
            // The start comes from o at this index. The span ends at o of the next index, so the
            // duration needs index + 1 to exist.
            val startTimeUs = timeline.o(index)
            val groups = timeline.v(startTimeUs)
            if (groups.isNotEmpty()) {
                // A non-empty group at the final index has no next index to end at, so this
                // throws. An empty group there is skipped quietly.
                if (index == timeline.A() - 1) {
                    throw IllegalStateException()
                }
                val durationUs = timeline.o(index + 1) - timeline.o(index)
                // A zero or negative span, as when two indexes share the same o value, emits
                // nothing.
                if (durationUs > 0L) {
                    output.accept(m3.a_2(groups, startTimeUs, durationUs))
                }
            }
        }

        /**
         * Emits every group from startFor to the end. When range.b is set, it then wraps around to
         * the groups before startFor, so the output covers the timeline once, beginning at
         * range.a. A TIME_UNSET start begins at index 0 with no partial group.
         */
        fun emitRangeGroups(timeline: m3.d_2, range: m3.i_2, output: w1.e_2<m3.a_2>) {
            val startTimeUs = range.a
            // startFor is g's result, with -1 turned into A() so the forward loop runs zero times.
            // It steps back one when o at the previous index equals the start exactly, so that
            // index is emitted whole.
            val startFor = if (startTimeUs == TIME_UNSET) 0 else timeline.g(startTimeUs)
                .let { found -> if (found == -1) timeline.A() else found }
                .let { exact -> if (exact > 0 && timeline.o(exact - 1) == startTimeUs) exact - 1 else exact }
            // A partial group needs a real start and an index inside the timeline, because its end
            // is read from o(startFor).
            val canEmitTail = startTimeUs != TIME_UNSET && startFor < timeline.A()
            val endTime = if (canEmitTail) timeline.o(startFor) else 0L
            // Also needs a non-empty group at the start and a start strictly before endTime. Equal
            // values would make a zero-length piece.
            val canEmitBounded = canEmitTail && timeline.v(startTimeUs).isNotEmpty() && range.a < endTime

            // The range starts in the middle of a group: emit its remainder first.
            if (canEmitBounded) {
                output.accept(m3.a_2(timeline.v(startTimeUs), range.a, endTime - range.a))
            }

            // Forward pass to the end. emitGroupAt throws if the last index holds a non-empty
            // group.
            for (index in startFor until timeline.A()) {
                emitGroupAt(timeline, index, output)
            }

            if (range.b) {
                // When the partial group was emitted, the wrap stops one index short so the split
                // index is not also emitted whole. For example, startFor 2 gives beforeEnd 1: the
                // loop emits index 0, and the accept below covers o(1) up to the start.
                val beforeEnd = startFor - if (canEmitBounded) 1 else 0
                for (index in 0 until beforeEnd) {
                    emitGroupAt(timeline, index, output)
                }

                // Emits the other piece of the split group last, running from o(beforeEnd) to the
                // start. With wrapping, the two pieces therefore sit at the end and the start of
                // the output.
                if (canEmitBounded) {
                    output.accept(
                        m3.a_2(
                            timeline.v(startTimeUs),
                            timeline.o(beforeEnd),
                            startTimeUs - timeline.o(beforeEnd),
                        ),
                    )
                }
            }
        }

        /**
         * Missing ts or ping become 0, missing doubles 0.0 and missing booleans false. Missing or
         * empty text fields become null through takeIf.
         */
        fun parseSpeedTestResult(optJSONObject: JSONObject): SpeedTestResult {
            val ts = optJSONObject.optLong("ts")
            val ping = optJSONObject.optLong("ping")
            val jitter = optJSONObject.optDouble("jitter", 0.0)
            val loss = optJSONObject.optDouble("loss", 0.0)
            val down = optJSONObject.optDouble("down", 0.0)
            val up = optJSONObject.optDouble("up", 0.0)
            val ipv6 = optJSONObject.optBoolean("ipv6", false)
            val ip = optJSONObject.optString("ip")
                .takeIf { value -> value.isNotEmpty() }
            val isp = optJSONObject.optString("isp")
                .takeIf { value -> value.isNotEmpty() }
            val colo = optJSONObject.optString("colo")
                .takeIf { value -> value.isNotEmpty() }
            val protectionStatus = optJSONObject.optString("cc")
                .takeIf { value -> value.isNotEmpty() }
            val vpn = optJSONObject.optBoolean("vpn", false)
            // has is checked first because optLong turns an absent sid into 0, which would look
            // like a real 0.
            val sessionId = if (optJSONObject.has("sid")) optJSONObject.optLong("sid") else null
            val sessionName = optJSONObject.optString("sname")
                .takeIf { value -> value.isNotEmpty() }
            // Unlike the text fields above, profile and stream keep fallbacks instead of null:
            // "STANDARD" and an empty string. ev falls back to 1.
            val profile = optJSONObject.optString("profile", "STANDARD")
            val streamTag = optJSONObject.optString("stream", "")
            val eventType = optJSONObject.optInt("ev", 1)

            return SpeedTestResult(
                ts = ts,
                ping = ping,
                jitter = jitter,
                loss = loss,
                down = down,
                up = up,
                ipv6 = ipv6,
                ip = ip,
                isp = isp,
                colo = colo,
                protectionStatus = protectionStatus,
                vpn = vpn,
                sessionId = sessionId,
                sessionName = sessionName,
                profile = profile,
                streamTag = streamTag,
                eventType = eventType,
            )
        }

        /**
         * "%-22s" left-justifies the message in 22 columns, so task.a after the colon lines up for
         * messages up to that length. Longer messages push it right.
         */
        fun logFormattedMessage(task: oj.a_2, queue: oj.c_2, message: String) {
            oj.d_2.i.fine("${queue.b} ${"%-22s".format(message)}: ${task.a}")
        }

        /**
         * The sum is done in Long, where two Ints cannot overflow, and truncating back to Int
         * reveals any overflow. For example, Int.MAX_VALUE + 1 gives 2147483648L, whose toInt is
         * -2147483648; the values differ, so it throws.
         */
        fun addExact(x: Int, y: Int): Int {
            val result = x.toLong() + y
            val checkedResult = result.toInt()

            if (result != checkedResult.toLong()) {
                throw ArithmeticException("overflow: checkedAdd($x, $y)")
            }

            return checkedResult
        }

        /**
         * Both factories return null when their class's enabled flag is off, so callers must
         * handle a missing instance.
         */
        fun createMessageEntryIfEnabled(): MessageEntry? = if (MessageEntry.enabled) MessageEntry() else null
        fun createClockSourceIfEnabled(): ClockSource? = if (ClockSource.enabled) ClockSource() else null
        /**
         * Produces "a.txt -> b.txt: copied", or "a.txt: copied" when savedFile is null.
         */
        fun formatFilePair(file: File, savedFile: File?, description: String): String = buildString {
            append(file.toString())

            if (savedFile != null) {
                append(" -> $savedFile")
            }

            append(": " + description)
        }


        /**
         * contentHashCode hashes the vararg array element by element, so order matters and nulls
         * count as 0. hashAll(a, b) and hashAll(b, a) usually differ.
         */
        fun hashAll(vararg values: Any?): Int =
            values.contentHashCode()
        /**
         * For the wide-gamut and HDR fields separately, copies changedBits' bits into to when that
         * field differs from from. Fields that match are left alone.
         */
        fun mergeColorMode(
            from: Configuration,
            changedBits: Configuration,
            to: Configuration,
        ) {
            if ((from.colorMode and Configuration.COLOR_MODE_WIDE_COLOR_GAMUT_MASK) !=
                (changedBits.colorMode and Configuration.COLOR_MODE_WIDE_COLOR_GAMUT_MASK)
            ) {
                // OR only adds bits: bits already set in to within the mask stay set.
                to.colorMode = to.colorMode or (changedBits.colorMode and Configuration.COLOR_MODE_WIDE_COLOR_GAMUT_MASK)
            }

            if ((from.colorMode and Configuration.COLOR_MODE_HDR_MASK) !=
                (changedBits.colorMode and Configuration.COLOR_MODE_HDR_MASK)
            ) {
                to.colorMode = to.colorMode or (changedBits.colorMode and Configuration.COLOR_MODE_HDR_MASK)
            }
        }

        /**
         * Only for futures that have already finished; an unfinished one throws
         * IllegalStateException instead of blocking.
         */
        @Throws(ExecutionException::class)
        fun getFutureOrThrow(lookupFuture: Future<*>): Any? {
            if (!lookupFuture.isDone) {
                throw IllegalStateException(a.a_2.K("Future was expected to be done: %s", lookupFuture))
            }
            var wasInterrupted = false

            try {
                while (true) {
                    // An InterruptedException is swallowed and get is retried. The interrupt flag
                    // is restored in finally, so callers still see the interrupt.
                    try {
                        // ExecutionException and CancellationException from get pass to the caller
                        // unchanged.
                        return lookupFuture.get()
                    } catch (e: InterruptedException) {
                        wasInterrupted = true
                    }
                }
            } finally {
                if (wasInterrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        /**
         * Kotlin's == is null-safe: true when both are null, false when only one is, otherwise
         * a.equals(b).
         */
        fun equalsNullable(a: Any?, b: Any?): Boolean = a == b
        /**
         * Restored state wins over defaults. With neither bundle, the handle starts empty.
         */
        fun createSavedStateHandle(
            restoredState: Bundle?,
            defaultState: Bundle?,
        ): SavedStateHandle {
            if (restoredState == null) {
                if (defaultState == null) {
                    return SavedStateHandle()
                }
                // Defaults are copied into a new map, so later puts on the handle do not write
                // into defaultState.
                val state = HashMap<String, Any?>()
                for (key in defaultState.keySet()) {
                    state[key] = defaultState.get(key)
                }
                return SavedStateHandle(state)
            }

            // Restored state must hold parallel keys and values lists. A missing list or a size
            // mismatch is rejected with IllegalStateException.
            val keys: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = restoredState.getParcelableArrayList<Parcelable>("values")
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            val restored = LinkedHashMap<String, Any?>()
            for (index in 0 until keys.size) {
                // Each key is cast to String, so a non-String key throws ClassCastException. A
                // duplicate key keeps the later value at the earlier key's position in the
                // LinkedHashMap.
                restored[keys[index] as String] = values[index]
            }
            return SavedStateHandle(restored)
        }

        /**
         * Null is always accepted. Any other value passes if isInstance is true for some entry of
         * SavedStateHandle.f, so subclasses of a listed class also pass.
         */
        fun isAcceptableStateValue(value: Any?): Boolean {
            if (value == null) {
                return true
            }
            for (acceptableClass in SavedStateHandle.f) {
                if (acceptableClass.isInstance(value)) {
                    return true
                }
            }
            return false
        }

        // Arms the timeout and runs the block undispatched inside the timeout coroutine.
        fun runTimeoutCoroutine(timeoutCoroutine: aj.h2_2, block: suspend CoroutineScope.() -> Any?): Any? {
            // Registration uses the coroutine's context together with its D and B values. The
            // returned handle is stored through G, wrapped in aj.q0_2, before the block starts.
            val timeoutHandle = android.support.v4.media.session.AssortedHelpers.v(timeoutCoroutine.C.context).e(
                timeoutCoroutine.D,
                timeoutCoroutine,
                timeoutCoroutine.B,
            )
            timeoutCoroutine.G(aj.q0_2(0, timeoutHandle))
            // The block starts on the current thread with the timeout coroutine as both receiver
            // and continuation. A synchronous throw is wrapped as aj.t_2(e, false), so it goes
            // through the same state handling as a returned value.
            val result: Any? = try {
                block.startCoroutineUninterceptedOrReturn(timeoutCoroutine, timeoutCoroutine)
            } catch (e: Throwable) {
                aj.t_2(e, false)
            }
            // Suspension goes straight back to the caller; the result arrives later through the
            // continuation.
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            // W is given the result. An answer of aj.l_2.e also means the caller must wait.
            val state = timeoutCoroutine.W(result)
            if (state === aj.l_2.e) {
                return COROUTINE_SUSPENDED
            }
            // A failed state is rethrown unless its cause is an aj.g2_2 whose z is this very
            // coroutine. In that case, a block that threw rethrows its own exception, and a block
            // that returned keeps its value.
            if (state is aj.t_2) {
                val cause = state.a
                if (cause !is aj.g2_2 || cause.z !== timeoutCoroutine) {
                    throw cause
                }
                if (result is aj.t_2) {
                    throw result.a
                }
                return result
            }
            return aj.l_2.t(state)
        }

        suspend fun withTimeout(
            timeMillis: Long,
            block: suspend CoroutineScope.() -> Any?,
        ): Any? {
            // A limit of zero or less throws aj.g2_2 at once, before the block runs. Otherwise the
            // caller's continuation is wrapped in aj.h2_2 and run through runTimeoutCoroutine.
            if (timeMillis <= 0L) throw aj.g2_2("Timed out immediately", null)
            return suspendCoroutineUninterceptedOrReturn { factory ->
                runTimeoutCoroutine(
                    aj.h2_2(timeMillis, factory),
                    block,
                )
            }
        }

        suspend fun withTimeoutOrNull(
            timeMillis: Long,
            block: suspend CoroutineScope.() -> Any?,
        ): Any? {
            // Same path as withTimeout, except a limit of zero or less returns null without
            // running the block.
            if (timeMillis <= 0L) return null
            var coordinator: aj.h2_2? = null

            return try {
                suspendCoroutineUninterceptedOrReturn { factory ->
                    val timeoutCoroutine = aj.h2_2(timeMillis, factory)
                    // Recorded so the catch below can tell this call's own timeout from any other
                    // aj.g2_2 whose z differs; those are rethrown.
                    coordinator = timeoutCoroutine
                    runTimeoutCoroutine(timeoutCoroutine, block)
                }
            } catch (e: aj.g2_2) {
                if (e.z !== coordinator) throw e
                null
            }
        }

        /**
         * Joins value and unit with no padding; formatDurationNanos pads the whole string.
         */
        private fun appendDurationValue(value: Long, unit: String) =
            buildString { append(value); append(unit) }

        // Pads the set with an empty animator spanning the longest child so the set lasts that long.
        fun playTogether(animatorSet: AnimatorSet, items: ArrayList<Animator>) {
            // The longest end is the maximum of duration plus startDelay. For example, 300 ms with
            // a 100 ms delay and 350 ms with none give 400 ms.
            val size = items.size
            var totalDuration = 0L
            for (index in 0 until size) {
                val animator = items[index]
                val startDelay = animator.startDelay
                totalDuration = maxOf(totalDuration, animator.duration + startDelay)
            }
            val spacer: Animator = ValueAnimator.ofInt(0, 0)
            spacer.duration = totalDuration
            // The spacer is inserted at index 0 of the caller's list, which changes in place.
            // Calling this twice on one list adds two spacers.
            items.add(0, spacer)
            animatorSet.playTogether(items)
        }

        fun addTouchExplorationListener(manager: AccessibilityManager, listener: w0.b_2) {
            manager.addTouchExplorationStateChangeListener(w0.c_2(listener))
        }

        fun removeTouchExplorationListener(manager: AccessibilityManager, listener: w0.b_2) {
            manager.removeTouchExplorationStateChangeListener(w0.c_2(listener))
        }

        /**
         * Shows the badge only when support is not DISABLED and something is unread. The same rule
         * picks a plain or plural description.
         */
        fun updateSupportBadge(
            entryView: View,
            badgeView: TextView,
            unreadCount: Int,
            availability: SupportAvailability,
        ) {
            val resources = entryView.resources
            val cappedText = resources.getString(R.string.support_entry_badge_cap)
            val badgeText = if (availability != SupportAvailability.DISABLED && unreadCount > 0) {
                // Counts above 99 show the capped string, while the description still uses the
                // exact count. For example, 150 unread shows the cap on the badge and 150 in the
                // plural text.
                if (unreadCount <= 99) unreadCount.toString() else cappedText
            } else {
                null
            }
            badgeView.text = badgeText
            // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
            badgeView.visibility = if (badgeText == null) View.GONE else View.VISIBLE
            val badgeCount = if (availability != SupportAvailability.DISABLED && unreadCount > 0) unreadCount else null
            val description = if (badgeCount == null) {
                resources.getString(R.string.support_entry_button)
            } else {
                resources.getQuantityString(R.plurals.support_entry_button_unread, badgeCount, badgeCount)
            }
            entryView.contentDescription = description
            // The tooltip repeats the description so both change together.
            TooltipCompat.setTooltipText(entryView, description)
        }

        /**
         * These MenuItem setters forward straight to framework methods added in API 26, so callers
         * must check the level before using them.
         */
        fun setAlphabeticShortcut(item: MenuItem, alphaChar: Char, modifiers: Int) {
            item.setAlphabeticShortcut(alphaChar, modifiers)
        }

        fun setContentDescription(item: MenuItem, description: CharSequence?) {
            item.setContentDescription(description)
        }

        fun setIconTintList(item: MenuItem, tint: ColorStateList?) {
            item.setIconTintList(tint)
        }

        fun setIconTintMode(item: MenuItem, mode: PorterDuff.Mode?) {
            item.setIconTintMode(mode)
        }

        fun setNumericShortcut(item: MenuItem, numericChar: Char, modifiers: Int) {
            item.setNumericShortcut(numericChar, modifiers)
        }

        fun setTooltipText(item: MenuItem, tooltip: CharSequence?) {
            item.setTooltipText(tooltip)
        }

        fun createInstallStatusSender(context: Context, requestCode: Int, versionCode: Int): IntentSender {
            // An explicit component plus setPackage keeps the broadcast inside this app, and
            // version_code travels with it to the receiver.
            val intent = Intent(context, UpdateInstallReceiver::class.java)
                .setAction("de.blinkt.openvpn.update.INSTALL_STATUS")
                .setPackage(context.packageName)
                .putExtra("version_code", versionCode)
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // requestCode, so the newest version_code wins. FLAG_MUTABLE lets extras be filled in
            // when the sender fires.
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            ).intentSender
        }

        fun addFutureCallback(future: t9.t_2<*>, callback: t9.q_2<*>, executor: Executor) {
            future.a(t9.r_2(future, 0, callback), executor)
        }

        /**
         * Any Exception from g7.z_2.h is logged under CrashUtils and dropped, so the caller never
         * sees it; Errors still propagate.
         */
        fun addExceptionToDropBox(context: Context, exception: Throwable) {
            try {
                g7.z_2.h(context)
            } catch (e: Exception) {
                Log.e("CrashUtils", "Error adding exception to DropBox!", e)
            }
        }

        // Replaces an exclusive span of the same type covering exactly the same range.
        fun setSpanReplacingExisting(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans returns every same-class span overlapping the range. Only one with the
            // exact same start, end and exclusive flag is removed, so spans that merely overlap
            // stay.
            for (existing in builder.getSpans(start, end, span.javaClass)) {
                if (builder.getSpanStart(existing) == start &&
                    builder.getSpanEnd(existing) == end &&
                    builder.getSpanFlags(existing) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    builder.removeSpan(existing)
                }
            }
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        fun addSuppressedCompat(exception: Throwable, suppressed: Throwable) {
            // Adding an exception to itself is skipped, because Throwable.addSuppressed rejects
            // self-suppression with IllegalArgumentException.
            if (exception !== suppressed) {
                val sdkVersion = ki.a_2.a
                // Below 19 the call goes through invoke on ji.a_2.a, and nothing is recorded if
                // that is null. A null version, or 19 and above, uses the built-in method.
                if (sdkVersion != null && sdkVersion < 19) {
                    val addSuppressed = ji.a_2.a
                    if (addSuppressed != null) {
                        addSuppressed.invoke(exception, suppressed)
                        return
                    }
                } else {
                    exception.addSuppressed(suppressed)
                }
            }
        }

        /**
         * Passes only when both the ordinary permission and its app op allow access.
         */
        fun checkPermissionWithAppOps(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName: String? = context.packageName
            // A plain denial returns before app ops are consulted.
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            // A permission with no app op is granted on the basic check alone.
            val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(uid)
                if (packagesForUid == null || packagesForUid.isEmpty()) {
                    return PackageManager.PERMISSION_DENIED
                }
                packageName = packagesForUid[0]
            }
            val ownUid = Process.myUid()
            val ownPackageName = context.packageName
            val mode: Int
            if (ownUid == uid && ownPackageName == packageName) {
                val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                val callingUid = Binder.getCallingUid()
                // A missing AppOpsManager counts as MODE_IGNORED. When the calling uid is allowed,
                // the op is checked again for this context's op package, and both checks must
                // allow.
                var checkedMode = appOpsManager?.checkOpNoThrow(op, callingUid, packageName)
                    ?: AppOpsManager.MODE_IGNORED
                if (checkedMode == AppOpsManager.MODE_ALLOWED) {
                    val opPackageName = context.opPackageName
                    checkedMode = appOpsManager?.checkOpNoThrow(op, uid, opPackageName)
                        ?: AppOpsManager.MODE_IGNORED
                }
                mode = checkedMode
            } else {
                // Other identities go through noteProxyOpNoThrow, which records the access as well
                // as checking it.
                mode = context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
            }
            // -2: granted as a permission but denied by its app op
            return if (mode != AppOpsManager.MODE_ALLOWED) -2 else PackageManager.PERMISSION_GRANTED
        }

        fun traceDerivedMarkers(
            markers: Int,
            active: Int,
            premium: Int,
            effective: String?,
            focus: String,
            pan: String,
        ) {
            // A null effective is shown as a placeholder character. grey is markers minus active,
            // so 10 markers with 4 active gives grey=6.
            val effectiveLabel = effective ?: "\u2014"
            val grey = markers - active
            // Built for tracing only; nothing consumes it here.
            val msg = "derive effective=$effectiveLabel markers=$markers active=$active grey=$grey " +
                "premium=$premium focus=$focus pan=$pan"
        }

        fun setupSupportEntry(
            support: Fragment,
            provider: View,
            titleView: TextView,
        ) {
            // Starts with the badge hidden and the plain description until the first badge state
            // arrives.
            updateSupportBadge(provider, titleView, 0, SupportAvailability.ENABLED)

            // Captured by the click listener. Each click passes the previous value to openSupport
            // and keeps what it returns, one timestamp per setup call.
            var lastOpenedAtMs = 0L
            provider.setOnClickListener {
                lastOpenedAtMs = SupportEntryState.openSupport(support, lastOpenedAtMs)
            }
            ViewCompat.setAccessibilityDelegate(
                provider,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // Reports the view as a Button, so accessibility services announce it as
                        // one.
                        info.className = Button::class.java.name
                    }
                },
            )

            // viewLifecycleOwner throws if the fragment has no view, so this must run between view
            // creation and destruction.
            val owner = support.viewLifecycleOwner
            owner.lifecycleScope.launch {
                // repeatOnLifecycle cancels collection when the view drops below STARTED and
                // restarts it on the next start, so the badge is not touched while stopped.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    SupportEntryState.badgeState.collect { state ->
                        updateSupportBadge(provider, titleView, state.unreadCount, state.availability)
                    }
                }
            }
            // A separate coroutine, so refresh is not held behind the collection above. It runs
            // again each time the view returns to STARTED.
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    SupportEntryState.refresh()
                }
            }
        }


        /**
         * None gives null, so callers must handle a row with no text. Text is shown as is, and
         * Answered puts its text into a formatted string.
         */
        fun describeSupportRow(resources: Resources, row: Dispatch): String? = when (row) {
            Dispatch.None -> null
            is Dispatch.Text -> row.text
            is Dispatch.Answered -> resources.getString(R.string.support_list_row_answered, row.text)
            Dispatch.Voice -> resources.getString(R.string.support_list_row_voice)
            Dispatch.Video -> resources.getString(R.string.support_list_row_video)
            Dispatch.Photo -> resources.getString(R.string.support_list_row_photo)
        }

        fun enqueueSupportOutbox(workManager: WorkManager) {
            // KEEP drops the new request while work under this name is still pending or running.
            // The worker waits for a connected network and backs off exponentially from 30 seconds
            // when it asks to retry.
            workManager.enqueueUniqueWork(
                "support-outbox",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(SupportOutboxWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
                    .build(),
            )
        }
    }

    /**
     * Subclasses map a proposed left or top for child to the value actually applied.
     */
    abstract fun clampHorizontal(child: View, left: Int): Int

    abstract fun clampVertical(child: View, top: Int): Int

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    abstract fun onDragStateChanged(state: Int)

    /**
     * Subclasses decide whether child may be taken by pointerId. onViewCaptured below does nothing
     * by default.
     */
    abstract fun canCaptureView(child: View, pointerId: Int): Boolean

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {
    }

    open fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {}
    open fun onEdgeStateReset() {}
    /**
     * Both ranges default to 0 unless a subclass overrides them.
     */
    open fun getHorizontalDragRange(child: View): Int {
        return 0
    }
    open fun getVerticalDragRange(): Int {
        return 0
    }
}
