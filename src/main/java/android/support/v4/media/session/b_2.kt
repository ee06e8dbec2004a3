package android.support.v4.media.session

import app.access.AccessMode
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.c3_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.attach.ClickDispatcher
import app.attach.NodeInfoDelegate
import app.support5.AccessState
import com.google.android.gms.internal.measurement.l4_2
import config.ConfigValues
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import de.blinkt.openvpn.feature.support.outbox.SupportOutboxWorker
import ha.f1_2
import app.handler.NetworkGuard
import app.support2.o_2
import io.securevpn.android.R
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.time.ZonedDateTime
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater
import kotlin.math.roundToInt
import org.json.JSONObject
import playback.RecorderConfig
import app.playback.VoiceRecorder
import app.shared.AttachStateListener
import app.shared.LocationInsetsCallback
import app.shared.PaddingLayoutListener
import app.shared.TapToHideKeyboardListener
import app.speedtest.SpeedTestResult
import supportentry.EntryBadgeUpdate
import supportentry.EntryLifecycleTask
import app.support.list.AnsweredItem
import app.support.list.LabelSource
import app.support.list.PlaceholderItem
import app.support.list.TextItem
import tasks.ReceiverTask
import v0.h1_2
import v0.s0_2
import v0.u0_2
import v0.v0_2
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentViewLifecycleOwner
import androidx.lifecycle.getLifecycleScope
import androidx.media3.common.util.ParsableByteArray
import com.google.common.util.concurrent.ListenableFuture
import kotlin.Triple
import kotlin.addSuppressed
import kotlin.collections.toSet
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import com.google.crypto.tink.subtle.Hex
import kotlin.collections.listOf
/** Assorted static helpers; subclasses implement the abstract layout hooks. */
public abstract class b_2 {
    public companion object {
        @JvmField
        @Volatile
        var a: v5.d_2? = null

        @JvmField
        @Volatile
        var b: v5.c_2? = null

        @JvmStatic
        fun A(vararg views: View) {
            for (view in views) {
                // Touch slop is read per view, from that view's context.
                val touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop()
                view.setOnTouchListener(TapToHideKeyboardListener(Ref.FloatRef(), Ref.FloatRef(), touchSlop))
            }
        }

        // Free-connect grant: minted once, then consumed by the first successful connection.
        @JvmStatic
        fun B(context: Context): Boolean {
            val prefs =
                context.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
            // The grant is available only after minting and while consumed_at_ms is still 0.
            return prefs.getBoolean("minted", false) && prefs.getLong("consumed_at_ms", 0L) == 0L
        }

        @JvmStatic
        fun C(editText: EditText): Boolean = editText.getInputType() != 0

        @JvmStatic
        fun F(context: Context): Boolean =
            context
                .getApplicationContext()
                .getSharedPreferences("free_connect_grant_prefs", 0)
                .getBoolean("session_active", false)

        @JvmStatic
        fun H(context: Context): Boolean {
            val prefs =
                context.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
            // Consumes only during an active session and only once. A nonzero timestamp marks the
            // grant used, so later calls return false.
            if (!prefs.getBoolean("session_active", false)) return false
            if (prefs.getLong("consumed_at_ms", 0L) != 0L) return false
            prefs.edit().putLong("consumed_at_ms", System.currentTimeMillis()).apply()
            Log.i("FreeConnectGrant", "[VMP][FreeConnect] grant CONSUMED (tunnel up — first successful connection)")
            return true
        }

        @JvmStatic
        fun I(inputConnection: InputConnection?, editorInfo: EditorInfo, textView: TextView) {
            if (inputConnection == null) return
            if (editorInfo.hintText != null) return
            var parent = textView.getParent()
            while (parent is View) {
                parent = parent.getParent()
            }
        }

        @JvmStatic
        fun J() {
            val hour: Int = ConfigValues.getLong("daily_verse_hour", 7L).toInt().coerceIn(0, 23)
            val scheduledHour: Int = hour.coerceIn(0, 23)
            val now = ZonedDateTime.now()
            val verseDate =
                if (now.getHour() < scheduledHour) now.toLocalDate().minusDays(1) else now.toLocalDate()
        }

        /**
         * Adjusts the bottom padding of [page] from window insets, starting from its current bottom
         * padding: through an insets animation callback, and through a global layout listener that is
         * registered while [page] is attached.
         */
        @JvmStatic
        public fun K(page: View) {
            // The base padding is captured once, and L always adds to this value rather than to
            // the current padding, so repeated inset callbacks do not accumulate.
            val bottomPad: Int = page.getPaddingBottom()
            val backLocation = IntArray(2)
            h1_2.a(
                page,
                LocationInsetsCallback(page, backLocation, bottomPad),
            )
            val globalListener: PaddingLayoutListener = PaddingLayoutListener(page, backLocation, bottomPad)
            val attachListener: AttachStateListener = AttachStateListener(0, globalListener)
            page.addOnAttachStateChangeListener(attachListener)
            // The attach listener does not fire for an attachment that already happened, so an
            // already-attached view gets the layout listener registered here.
            if (page.isAttachedToWindow()) {
                page.getViewTreeObserver().addOnGlobalLayoutListener(globalListener)
            }
        }

        /**
         * Sets the bottom padding of [composer] to [bottomPad] plus the amount by which it reaches
         * below the top of the keyboard inset.
         */
        @JvmStatic
        public fun L(composer: View, backLocation: IntArray, bottomPad: Int, insets: WindowInsetsCompat?) {
            if (insets == null) return
            // Type 8 is the IME inset.
            val ime = insets.a.f(8)
            var target = bottomPad
            if (ime.d > 0) {
                val rootHeight: Int = composer.getRootView().getHeight()
                composer.getLocationInWindow(backLocation)
                val composerBottom: Int = backLocation[1] + composer.getHeight()
                // Adds only the part of the composer that lies below the keyboard top. For
                // example, root height 2000 and IME inset 800 put the keyboard top at 1200, so a
                // composer bottom at 1300 adds 100. A composer above the keyboard adds 0.
                target += Math.max(0, composerBottom - (rootHeight - ime.d))
            }
            if (composer.getPaddingBottom() != target) {
                composer.setPadding(composer.getPaddingLeft(), composer.getPaddingTop(), composer.getPaddingRight(), target)
            }
        }

        /**
         * Parses the boxes of [input], inflating the payload first when its magic asks for it. Returns
         * null on an unknown magic or on any malformed box.
         */
        @JvmStatic
        public fun M(input: ParsableByteArray): ArrayList<o2.e_2>? {
            var raw: ParsableByteArray = input
            if (input.t() != 0) return null
            input.G(7)
            val magic: Int = raw.g()
            if (magic == 1684433976) {
                raw = ParsableByteArray()
                // nowrap = true makes this raw deflate with no zlib header. The inflater is ended
                // in the finally block so its native memory is freed even when inflating fails.
                val inflater = Inflater(true)
                try {
                    if (!w1.b0_2.B(input, raw, inflater)) return null
                } finally {
                    inflater.end()
                }
            } else if (magic != 1918990112) {
                return null
            }
            val out = ArrayList<o2.e_2>()
            var pos: Int = raw.b
            val limit: Int = raw.c
            while (pos < limit) {
                val containerStart: Int = pos
                // Each container's size is counted from its own start. A size of zero or less
                // would keep pos from advancing and the loop would never end, so it is rejected
                // along with sizes that run past the limit.
                val containerEnd: Int = raw.g() + pos
                if (containerEnd <= containerStart || containerEnd > limit) return null
                if (raw.g() == 1835365224) {
                    val parsed: o2.e_2? =
                        run parse@{
                            val n: Int = raw.g()
                            // Caps the point count so a corrupt value cannot force a huge
                            // allocation.
                            if (n < 0 || n > 10000) return@parse null
                            val points: FloatArray = FloatArray(n)
                            for (k in 0 until n) points[k] = java.lang.Float.intBitsToFloat(raw.g())
                            val unique: Int = raw.g()
                            if (unique < 0 || unique > 32000) return@parse null
                            val log: Double = Math.log(2.0)
                            // Enough bits for any zigzag-coded delta between indices of points,
                            // e.g. n = 1000 gives ceil(log2(2000)) = 11 bits.
                            val quantBits: Int = Math.ceil(Math.log(n * 2.0) / log).toInt()
                            val rData: ByteArray = raw.a
                            val delta: n3.f_2 = n3.f_2(rData, rData.size)
                            // The bit reader starts where raw's byte position stands, converted to
                            // bits.
                            delta.r(raw.b * 8)
                            val rFull = FloatArray(unique * 5)
                            val runningQ = IntArray(5)
                            var ridx = 0
                            for (x in 0 until unique) {
                                var c = 0
                                while (c < 5) {
                                    val e: Int = delta.j(quantBits)
                                    // Zigzag decoding maps even codes to non-negative and odd
                                    // codes to negative deltas, e.g. 4 → 2 and 5 → -3. Each of the
                                    // five components is delta-coded against the same component of
                                    // the previous entry, starting from 0.
                                    val q: Int = ((e shr 1) xor -(e and 1)) + runningQ[c] // zigzag decode
                                    // A decoded index must fall inside points, or the whole box is
                                    // rejected.
                                    if (q >= n || q < 0) return@parse null
                                    rFull[ridx++] = points[q]
                                    runningQ[c] = q
                                    c++
                                }
                            }
                            // Rounds the bit position up to the next byte boundary, e.g. 13 → 16,
                            // and leaves an aligned position unchanged.
                            delta.r(((delta.h() + 7) and 7.inv())) // byte-align
                            val numAtt: Int = delta.j(32)
                            // Each attribute header takes at least 48 bits of the remaining data.
                            val remainingBits: Long = rData.size.toLong() * 8 - delta.h()
                            // The product is taken as Long so a huge count cannot overflow past
                            // the check. A count larger than the remaining data could hold is
                            // rejected before the array is allocated.
                            if (numAtt < 0 || numAtt.toLong() * 48 > remainingBits) return@parse null
                            val cd = arrayOfNulls<androidx.activity.result.h>(numAtt)
                            for (a in 0 until numAtt) {
                                val uvBits: Int = delta.j(8)
                                val xyBits: Int = delta.j(8)
                                val p: Int = delta.j(32)
                                if (p < 0 || p > 128000) return@parse null
                                val triBits: Int = Math.ceil(Math.log(unique * 2.0) / log).toInt()
                                val vx = FloatArray(p * 3)
                                val vy = FloatArray(p * 2)
                                var tq = 0
                                var ti = 0
                                while (ti < p) {
                                    val e: Int = delta.j(triBits)
                                    // The running index resets to 0 for each attribute but carries
                                    // over between its entries, so every entry is a delta from the
                                    // previous one.
                                    tq += (e shr 1) xor -(e and 1)
                                    if (tq < 0 || tq >= unique) return@parse null
                                    // Each referenced entry holds five floats: the first three go
                                    // to vx and the last two to vy.
                                    vx[ti * 3] = rFull[tq * 5]
                                    vx[ti * 3 + 1] = rFull[tq * 5 + 1]
                                    vx[ti * 3 + 2] = rFull[tq * 5 + 2]
                                    vy[ti * 2] = rFull[tq * 5 + 3]
                                    vy[ti * 2 + 1] = rFull[tq * 5 + 4]
                                    ti++
                                }
                                cd[a] = androidx.activity.result.h(uvBits, vx, vy, xyBits)
                            }
                            o2.e_2(cd)
                        }
                    // One malformed container fails the whole result rather than being dropped.
                    if (parsed == null) return null
                    out.add(parsed)
                }
                // Jumping to containerEnd skips containers of other types and any bytes a parsed
                // container left unread.
                raw.F(containerEnd)
                pos = containerEnd
            }
            return out
        }

        @JvmStatic
        fun N(animatorSet: AnimatorSet, items: ArrayList<Animator>) {
            // The duration is the latest end among the items. For example, (delay 100, duration
            // 200) and (delay 0, duration 250) give 300.
            var duration: Long = 0L
            var i = 0
            val itemsSize = items.size
            while (i < itemsSize) {
                val item = items.get(i)
                duration =
                    Math.max(duration, item.getStartDelay() + item.getDuration())
                i += 1
            }
            val anim: ValueAnimator = ValueAnimator.ofInt(0, 0)
            anim.setDuration(duration)
            // The passed list is modified: the spacer animator is inserted at its front.
            items.add(0, anim)
            animatorSet.playTogether(items)
        }

        /**
         * Parses a keyset from the stream of [reader], closing the stream afterwards.
         *
         * @throws GeneralSecurityException if parsing/validation of the keyset failed.
         * @throws IOException if reading from the stream fails
         */
        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        public fun O(reader: v9.f_2): c3_2 {
            val stream = reader.b as ByteArrayInputStream
            val binaryKeyset: f1_2
            try {
                binaryKeyset = f1_2.D(stream, com.google.crypto.tink.shaded.protobuf.r_2.a())
            } finally {
                // The stream is closed even when parsing throws.
                stream.close()
            }
            return c3_2.m(binaryKeyset)
        }

        /** Shows the unread badge and sets the description and tooltip of the support entry button. */
        @JvmStatic
        public fun P(
            row: View,
            badge: TextView,
            unread: Int,
            access: AccessState,
        ) {
            val res: Resources = row.getResources()
            // The badge is hidden when unread is 0 or less, or when access is disabled. Counts
            // above 99 show the cap string, e.g. 150 → cap string while the description still says
            // 150.
            val countText: String? =
                if (access == AccessState.DISABLED && unread > 0) {
                    null
                } else if (unread <= 0) {
                    null
                } else if (unread > 99) {
                    res.getString(R.string.support_entry_badge_cap)
                } else {
                    unread.toString()
                }
            badge.setText(countText)
            badge.setVisibility(if (countText == null) View.GONE else View.VISIBLE)
            val description: String =
                if (unread > 0 && access != AccessState.DISABLED) {
                    res.getQuantityString(
                        R.plurals.support_entry_button_unread,
                        unread,
                        unread,
                    )
                } else {
                    res.getString(R.string.support_entry_button)
                }
            row.setContentDescription(description)
            TooltipCompat.setTooltipText(row, description)
        }

        @JvmStatic
        public fun Q(v: Double): Int {
            // NaN throws IllegalArgumentException, and out-of-range values saturate, e.g. 3e9 →
            // Int.MAX_VALUE. Halves round toward positive infinity: 2.5 → 3 and -2.5 → -2.
            require(!v.isNaN()) { "Cannot round NaN value." }
            if (v > Int.MAX_VALUE) return Int.MAX_VALUE
            if (v < Int.MIN_VALUE) return Int.MIN_VALUE
            return v.roundToInt()
        }

        /** Enqueues the support outbox worker with a linear 30 second backoff. */
        @JvmStatic
        public fun R(workManager: a5.y_2) {
            val builder = ac.q_2(SupportOutboxWorker::class.java)
            val constraints =
                z4.d_2(j5.d_2(null), 2, false, false, false, false, -1L, -1L, toSet(LinkedHashSet<Any>()))
            (builder.c as o_2).j = constraints
            val unit = TimeUnit.SECONDS
            builder.a = true
            val spec = builder.c as o_2
            spec.l = 1
            val delayMillis: Long = unit.toMillis(30L)
            val tag: String = o_2.y
            if (delayMillis > 18000000L) {
                z4.v_2.c().f(tag, "Backoff delay duration exceeds maximum value")
            }
            if (delayMillis < 10000L) {
                z4.v_2.c().f(tag, "Backoff delay duration less than minimum value")
            }
            // The backoff is clamped to between 10 s and 5 h (18000000 ms). The 30 s used here
            // lies inside that range, so neither warning is logged.
            spec.m = delayMillis.coerceIn(10000L, 18000000L)
            val requests = listOf(builder.c())
            // The work is enqueued under the unique name "support-outbox".
            a5.u_2(workManager, "support-outbox", requests).t()
        }

        /** Creates the daily-verse notification channel if missing and cancels any daily-verse alarm. */
        @JvmStatic
        public fun S(context: Context) {
            val mgr: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (mgr.getNotificationChannel("daily_verse") == null) {
                // Falls back to fixed English text if the resource lookup throws.
                val channelName: String =
                    runCatching { context.getString(R.string.daily_verse_channel_name) }
                        .getOrDefault("Daily Verse")
                val channelDesc: String =
                    runCatching { context.getString(R.string.daily_verse_channel_desc) }
                        .getOrDefault("A daily scripture verse each morning.")
                val ch: NotificationChannel =
                    NotificationChannel(
                        "daily_verse",
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT,
                    )
                ch.setDescription(channelDesc)
                mgr.createNotificationChannel(ch)
            }
            // Cancel any daily-verse alarm that is still scheduled.
            try {
                val am: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // The alarm is matched by action, component and request code 9431. Extras are not
                // part of PendingIntent matching, so the "type" extra does not affect which alarm
                // is cancelled.
                val cancel: Intent = Intent(context, EngagementAlarmReceiver::class.java)
                cancel.setAction("de.blinkt.openvpn.syvetia.SEND")
                cancel.putExtra("type", "daily_verse")
                val pi: PendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        9431,
                        cancel,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                am.cancel(pi)
            } catch (ignored: Throwable) {
                // Best effort only.
            }
        }

        // Never switches for a trial build; otherwise only when no mode is persisted or it already equals [modeNow].
        @JvmStatic
        public fun U(isTrialBuild: Boolean, persisted: AccessMode?, modeNow: AccessMode): Boolean = !isTrialBuild && (persisted == null || persisted == modeNow)

        /** Plain-text description of a row for screen readers. */
        @JvmStatic
        public fun V(res: Resources, item: LabelSource): String? =
            when (item) {
                is TextItem -> item.line
                is AnsweredItem -> res.getString(R.string.support_list_row_answered, item.answer)
                PlaceholderItem.DIVIDER -> res.getString(R.string.support_list_row_voice)
                PlaceholderItem.SPACER -> res.getString(R.string.support_list_row_video)
                PlaceholderItem.EMPTY_STATE -> res.getString(R.string.support_list_row_photo)
                PlaceholderItem.LOADING_HEADER -> null
            }

        /**
         * Reads all of the bytes from [input] into a byte array. This method assumes that
         * `read` returns -1 if-and-only-if the end of the stream has been reached.
         */
        @JvmStatic
        @Throws(IOException::class)
        public fun W(input: ac.d_2): ByteArray {
            val buffers: ArrayDeque<ByteArray> = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so the first buffer is always 128 bytes.
            var capacity: Int = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalRead: Int = 0

            // The limit is Int.MAX_VALUE - 8. Each buffer is sized so the total never passes it.
            while (totalRead < 2147483639) {
                val bufferSize: Int = Math.min(capacity, 2147483639 - totalRead)
                val buffer = ByteArray(bufferSize)
                buffers.add(buffer)

                var offset = 0
                while (offset < bufferSize) {
                    val count = input.read(buffer, offset, bufferSize - offset)
                    if (count == -1) {
                        // EOF reached
                        return d(buffers, totalRead)
                    }
                    offset += count
                    totalRead += count
                }

                // Grow the next buffer, saturating at the Int range.
                val grown: Long = capacity.toLong() * (if (capacity < 4096) 4 else 2)
                capacity = if (grown > Int.MAX_VALUE) Int.MAX_VALUE else if (grown < Int.MIN_VALUE) Int.MIN_VALUE else grown.toInt()
            }

            // At this point, we've read the maximum array size. Try to read one more byte to check whether we're
            // at the end of the stream.
            if (input.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }

            return d(buffers, 2147483639)
        }

        @JvmStatic
        public fun d(chunks: ArrayDeque<ByteArray>, byteCount: Int): ByteArray {
            if (chunks.isEmpty()) {
                return ByteArray(0)
            }

            var result: ByteArray = chunks.removeFirst()

            // If the first chunk holds exactly byteCount bytes it is returned without a copy.
            if (result.size == byteCount) {
                return result
            }

            // Copy the first chunk's bytes into the result
            var resultIndex: Int = result.size
            var remaining: Int = byteCount - resultIndex
            // copyOf also truncates when the first chunk is larger than byteCount. remaining is
            // then negative and no further chunks are read.
            result = Arrays.copyOf(result, byteCount)

            while (remaining > 0) {
                // Copy each chunk's bytes into the result
                val chunk: ByteArray = chunks.removeFirst()
                // Only the last chunk can be partly filled, so the copy is limited to what is
                // still owed.
                val count: Int = Math.min(remaining, chunk.size)
                System.arraycopy(chunk, 0, result, resultIndex, count)
                resultIndex += count
                remaining -= count
            }

            return result
        }

        /** Renders ARGB as CSS `rgba(r,g,b,a)` (alpha 0–1, `.` decimal). */
        @JvmStatic
        public fun X(color: Int): String {
            // For example, 0x80FF0000 gives "rgba(255,0,0,0.502)".
            val alpha: Double = Color.alpha(color) / 255.0
            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                alpha,
            )
        }

        /**
         * Sets this class's class loader on [source] and unparcels it. Returns [source], or null if
         * [source] is null or could not be unparceled.
         */
        @JvmStatic
        public fun Y(source: Bundle?): Bundle? {
            if (source == null) {
                return null
            }
            source.setClassLoader(b_2::class.java.getClassLoader())
            // Unparcel here to catch errors instead of having them happen delayed when others call getExtras().
            try {
                source.isEmpty()
                return source
            } catch (e: BadParcelableException) {
                Log.e("MediaSessionCompat", "Could not unparcel the data.")
                return null
            }
        }

        /**
         * Binds the support entry button: paints the initial badge, installs the click listener and
         * accessibility delegate, and starts the badge work on the fragment's view lifecycle scope.
         */
        @JvmStatic
        public fun a(
            fragment: Fragment,
            row: View,
            badge: TextView,
        ) {
            // The badge starts out hidden with the plain description until the badge work updates
            // it.
            P(row, badge, 0, AccessState.ENABLED)

            row.setOnClickListener(ClickDispatcher(Ref.LongRef(), 17, fragment))
            s0_2.l(row, NodeInfoDelegate(6))

            val owner: FragmentViewLifecycleOwner = fragment.v()
            launch(getLifecycleScope(owner), EmptyCoroutineContext, CoroutineStart.DEFAULT, EntryBadgeUpdate(owner, row, badge, null))
            launch(getLifecycleScope(owner), EmptyCoroutineContext, CoroutineStart.DEFAULT, EntryLifecycleTask(owner, null))
        }

        /** Writes the keyset of [encryptedHandle], hex-encoded, through the writer's SharedPreferences editor. */
        @JvmStatic
        @Throws(IOException::class)
        public fun b0(
            encryptedHandle: c3_2,
            writer: a6.w_2,
        ) {
            val binKeyset: com.google.crypto.tink.shaded.protobuf.a_2 = encryptedHandle.A as f1_2
            val success: Boolean =
                (writer.A as SharedPreferences.Editor).putString(
                    writer.B as String,
                    Hex.encode(binKeyset.e()),
                ).commit()
            if (!success) {
                throw IOException("Failed to write to SharedPreferences")
            }
        }

        @JvmStatic
        public fun e(context: Context, settingsFile: File): VoiceRecorder {
            val appContext: Context = context.getApplicationContext()
            val config = RecorderConfig(v5.d_2(27), i5.m_2(appContext, 21), i5.s_2(7))
            return VoiceRecorder(
                settingsFile,
                l4_2(8, appContext),
                config,
                i5.m_2(appContext, 21),
                i5.s_2(7),
                VoiceRecorder.defaultExecutor.value,
            )
        }

        @JvmStatic
        public fun f(context: Context) {
            // Clears only the session flag. The minted and consumed state are left as they are.
            context.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
                .edit().putBoolean("session_active", false).apply()
        }

        @JvmStatic public fun g(app: ICSOpenVPNApplication) {
            val prefs = app.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
            // Once set, minted is never cleared by this code, so the grant is minted at most once.
            if (prefs.getBoolean("minted", false)) return // already minted on a prior launch
            prefs.edit().putBoolean("minted", true).apply()
            Log.i("FreeConnectGrant", "[VMP][FreeConnect] grant MINTED (first install)")
        }

        @JvmStatic
        public fun h(context: Context): String =
            context.getString(
                if (NetworkGuard.isOnline(context)) {
                    R.string.server_list_load_failed
                } else {
                    R.string.server_list_offline
                },
            )

        /** Builds a [SpeedTestResult] from [json]; missing fields take defaults and empty strings become null. */
        @JvmStatic
        public fun i(json: JSONObject): SpeedTestResult {
            val ts: Long = json.optLong("ts")
            val ms: Long = json.optLong("ping")
            val jitter: Double = json.optDouble("jitter", 0.0)
            val loss: Double = json.optDouble("loss", 0.0)
            val down: Double = json.optDouble("down", 0.0)
            val up: Double = json.optDouble("up", 0.0)
            val ipv6Only: Boolean = json.optBoolean("ipv6", false)
            val ipRaw: String = json.optString("ip")
            val ip: String? = ipRaw.ifEmpty { null }
            val ispRaw: String = json.optString("isp")
            val isp: String? = ispRaw.ifEmpty { null }
            val coloRaw: String = json.optString("colo")
            val colo: String? = coloRaw.ifEmpty { null }
            val countryRaw: String = json.optString("cc")
            val country: String? = countryRaw.ifEmpty { null }
            val vpnUp: Boolean = json.optBoolean("vpn", false)
            // sid is null only when the key is absent. Other missing numbers default to 0 and ev
            // defaults to 1.
            val sid: Long? = if (json.has("sid")) json.optLong("sid") else null
            val snameRaw: String = json.optString("sname")
            val sname: String? = snameRaw.ifEmpty { null }
            val profile: String = json.optString("profile", "STANDARD")
            val stream: String = json.optString("stream", "")
            val evRaw: Int = json.optInt("ev", 1)
            return SpeedTestResult(
                ts,
                ms,
                jitter,
                loss,
                down,
                up,
                ipv6Only,
                ip,
                isp,
                colo,
                country,
                vpnUp,
                sid,
                sname,
                profile,
                stream,
                evRaw,
            )
        }

        @JvmStatic public fun j(view: View): u0_2 =
            u0_2(1, v0_2(view, null))

        /** Returns `android.os.Build.VERSION.SDK_INT`. */
        @JvmStatic
        public fun k(): Int? = Build.VERSION.SDK_INT

        @JvmStatic
        public fun m(): Set<*> =
            if (Build.VERSION.SDK_INT >= 34) {
                androidx.emoji2.text.p_2.a()
            } else {
                a5.a0_2.w()
            }

        /** Runs [resolver] with a fresh completer and returns its future; a thrown exception fails the future. */
        @JvmStatic
        public fun o(resolver: v.i_2): ListenableFuture {
            val completer = v.h()
            completer.c = v.m_2()
            val future = ListenableFuture(completer)
            completer.b = future
            completer.a = resolver.javaClass
            // The initial tag is the resolver's class. It is replaced only when the resolver
            // returns a non-null tag.
            try {
                val tag = resolver.a(completer)
                if (tag != null) {
                    completer.a = tag
                }
            } catch (e: Exception) {
                // An Exception thrown by the resolver fails the future instead of propagating.
                // Errors are not caught.
                future.A.k(e)
            }
            return future
        }

        @JvmStatic
        public fun p(activity: FragmentActivity): ResolveInfo? =
            activity.getPackageManager().resolveActivity(
                Intent("com.google.android.gms.provider.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY,
            )

        @JvmStatic
        public fun w(activity: FragmentActivity): ResolveInfo? =
            activity.getPackageManager().resolveActivity(
                Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY,
            )

        @JvmStatic
        public fun x(mediaType: e.e_2): String? =
            when (mediaType) {
                is e.d_2 -> "image/*"
                is e.c_2 -> null
            }

        @JvmStatic
        public fun y(app: Context, pending: BroadcastReceiver.PendingResult) {
            val appContext = app.getApplicationContext()
            // The receiver work runs on its own thread named "daily-verse-alarm".
            Thread(ReceiverTask(appContext, pending, 2), "daily-verse-alarm").start()
        }

        @JvmStatic
        public fun z(context: gi.l_2, exception: Throwable) {
            var error: Throwable = exception
            try {
                val handler = context.j(bj.a0_2.z) as bj.b0_2?
                if (handler != null) {
                    handler.N(error)
                    return
                }
            } catch (t: Throwable) {
                // When the handler fails with a different throwable, the reported error wraps it.
                // If the handler rethrew the original, the original is reported unchanged.
                if (error !== t) {
                    val ex = RuntimeException("Exception while trying to handle coroutine exception", t)
                    addSuppressed(ex, error)
                    error = ex
                }
                gj.d_2.d(context, error)
                return
            }
            gj.d_2.d(context, error)
        }
    }

    public abstract fun D(value: Float): Boolean

    public abstract fun E(view: View): Boolean

    public abstract fun G(x: Float, y: Float): Boolean

    public abstract fun T(view: View, value: Float): Boolean

    public abstract fun Z(params: ViewGroup.MarginLayoutParams, margin: Int)

    public abstract fun a0(params: ViewGroup.MarginLayoutParams, first: Int, second: Int)

    public abstract fun b(params: ViewGroup.MarginLayoutParams): Int

    public abstract fun c(value: Int): Float

    public abstract fun l(params: ViewGroup.MarginLayoutParams): Int

    public abstract fun n(): Int

    public abstract fun q(): Int

    public abstract fun r(): Int

    public abstract fun s(): Int

    public abstract fun t(view: View): Int

    public abstract fun u(parent: CoordinatorLayout): Int

    public abstract fun v(): Int
}
