/*
 * Groups unrelated static helpers behind a companion object, plus abstract instance hooks that
 * subclasses must implement. Several helpers share one SharedPreferences file,
 * "free_connect_grant_prefs", through the keys minted, session_active and consumed_at_ms. g sets
 * minted once, and H stamps consumed_at_ms only while session_active is true and nothing was
 * consumed before. f clears session_active, while B and F read the state back. The rest are
 * standalone utilities for keyboard-aware padding, badges and accessibility text, byte-chunk
 * joining, JSON parsing, picker lookup and notification-channel setup.
 */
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
import app.update.AlarmRunnable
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
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.support5.AccessState
import app.handler.NetworkGuard
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import io.securevpn.android.R
import java.io.File
import java.io.IOException
import java.time.ZonedDateTime
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.json.JSONObject
import app.speedtest.SpeedTestResult
import app.support.list.AnsweredItem
import app.support.list.LabelSource
import app.support.list.PlaceholderItem
import app.support.list.TextItem
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.WindowInsetsCompat
import app.shared.AttachStateListener
import app.shared.LocationInsetsCallback
import app.shared.PaddingLayoutListener
import app.shared.TapToHideKeyboardListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.Triple
import kotlin.jvm.internal.Ref
/** Assorted static helpers; subclasses implement the abstract layout hooks. */
public abstract class AssortedHelpers {
    public companion object {
        /** The text that explains why the support backend refused a send, for [error]. */
        @JvmStatic
        fun n(error: app.error.AppError): Int = when (error) {
            is app.support4.PayloadTooLarge -> io.securevpn.android.R.string.support_conv_error_too_large
            is app.support4.StorageFull -> io.securevpn.android.R.string.support_conv_error_storage_full
            is app.support4.UnsupportedMediaType -> io.securevpn.android.R.string.support_conv_error_type
            is app.support4.TooManyRequestsUser -> io.securevpn.android.R.string.support_conv_error_daily_limit
            is app.support4.Forbidden -> io.securevpn.android.R.string.support_conv_error_blocked
            else -> io.securevpn.android.R.string.support_conv_send_failed
        }

        // Never switches for a trial build; otherwise only when no mode is persisted or it already equals [modeNow].
        /**
         * Adjusts the bottom padding of [page] from window insets, starting from its current bottom
         * padding: through an insets animation callback, and through a global layout listener that is
         * registered while [page] is attached.
         */
        @JvmStatic
        public fun K(page: View) {
            // The padding is read once, before any adjustment, so both listeners receive the
            // view's original bottom padding as their base.
            val bottomPad: Int = page.getPaddingBottom()
            // One two-slot array is handed to both listeners; L shows how such an array receives
            // the window x and y from getLocationInWindow.
            val backLocation = IntArray(2)
            androidx.core.view.ViewCompat.setWindowInsetsAnimationCallback(
                page,
                LocationInsetsCallback(page, backLocation, bottomPad),
            )
            val globalListener: PaddingLayoutListener = PaddingLayoutListener(page, backLocation, bottomPad)
            val attachListener: AttachStateListener = AttachStateListener(0, globalListener)
            page.addOnAttachStateChangeListener(attachListener)
            // An attach listener only hears future attach events, so a view that is already
            // attached needs the layout listener added now or it would not run until a detach and
            // reattach.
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
            // Without insets the padding is left exactly as it was.
            if (insets == null) return
            // Type 8 is the IME inset.
            val ime = insets.getInsets(8)
            var target = bottomPad
            // With the keyboard hidden, ime.bottom is 0 and the target stays at bottomPad, which
            // restores the original padding.
            if (ime.bottom > 0) {
                val rootHeight: Int = composer.getRootView().getHeight()
                composer.getLocationInWindow(backLocation)
                val composerBottom: Int = backLocation[1] + composer.getHeight()
                // Only the overlap with the keyboard is added. Example: root height 2000 and
                // ime.bottom 800 put the keyboard top at 1200; a composer at y 1000 with height
                // 300 ends at 1300, so the target is bottomPad + 100. A composer ending above 1200
                // adds 0 because of max.
                target += Math.max(0, composerBottom - (rootHeight - ime.bottom))
            }
            // setPadding requests a new layout, so skipping it when nothing changed keeps repeated
            // layout and animation callbacks from requesting layouts over and over.
            if (composer.getPaddingBottom() != target) {
                composer.setPadding(composer.getPaddingLeft(), composer.getPaddingTop(), composer.getPaddingRight(), target)
            }
        }

        /** Whether a VPN carries the device's active network (this app's tunnel or another's). */
        @JvmStatic
        fun z(context: Context): Boolean {
            // A missing service or a missing capabilities object both give false instead of
            // throwing.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager ?: return false
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)
        }

        @JvmStatic
        fun A(vararg views: View) {
            for (view in views) {
                // The slop is read from each view's own context, so it is scaled for that view's
                // display density.
                val touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop()
                // Each view gets its own pair of mutable float holders, so no touch state is
                // shared between views.
                view.setOnTouchListener(TapToHideKeyboardListener(Ref.FloatRef(), Ref.FloatRef(), touchSlop))
            }
        }

        /**
         * Example: U(false, null, m) and U(false, m, m) are true; U(false, a, b) with a != b is
         * false; with isTrialBuild true the result is always false.
         */
        @JvmStatic
        public fun U(isTrialBuild: Boolean, persisted: AccessMode?, modeNow: AccessMode): Boolean = !isTrialBuild && (persisted == null || persisted == modeNow)

        // Free-connect grant: minted once, then consumed by the first successful connection.
        @JvmStatic
        fun B(context: Context): Boolean {
            val prefs =
                context.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
            // A missing consumed_at_ms reads as 0, so a grant counts as available from the moment
            // it is minted until H stamps a time.
            return prefs.getBoolean("minted", false) && prefs.getLong("consumed_at_ms", 0L) == 0L
        }

        /**
         * Input type 0 is InputType.TYPE_NULL, so this is false for a field configured without a
         * text input type.
         */
        @JvmStatic
        fun C(editText: EditText): Boolean = editText.getInputType() != 0

        /**
         * The flag defaults to false when it was never written.
         */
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
            // Consumption needs an active session; otherwise nothing is written and the result is
            // false.
            if (!prefs.getBoolean("session_active", false)) return false
            // A nonzero timestamp means the grant was already used, so only the first qualifying
            // call returns true.
            if (prefs.getLong("consumed_at_ms", 0L) != 0L) return false
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so a later H or B call in the same process already sees the timestamp.
            prefs.edit().putLong("consumed_at_ms", System.currentTimeMillis()).apply()
            Log.i("FreeConnectGrant", "[VMP][FreeConnect] grant CONSUMED (tunnel up — first successful connection)")
            return true
        }

        @JvmStatic
        fun I(inputConnection: InputConnection?, editorInfo: EditorInfo, textView: TextView) {
            // Nothing happens without an input connection or when the editor already has hint
            // text.
            if (inputConnection == null) return
            if (editorInfo.hintText != null) return
            // The loop climbs until the parent is no longer a View, which is the case above the
            // root view or when the view is detached.
            var parent = textView.getParent()
            while (parent is View) {
                parent = parent.getParent()
            }
        }

        /**
         * Makes the set last as long as its longest member by adding a silent 0-to-0 animator of
         * that length. Example: items with delay 100 and duration 200, and with delay 0 and
         * duration 250, give 300. An empty list gives a filler of duration 0.
         */
        @JvmStatic
        fun N(animatorSet: AnimatorSet, items: ArrayList<Animator>) {
            var duration: Long = 0L
            var i = 0
            val itemsSize = items.size
            while (i < itemsSize) {
                val item = items.get(i)
                // Start delay is counted because a delayed child ends at delay plus duration.
                duration =
                    Math.max(duration, item.getStartDelay() + item.getDuration())
                i += 1
            }
            val anim: ValueAnimator = ValueAnimator.ofInt(0, 0)
            anim.setDuration(duration)
            // This inserts into the caller's list, so the caller's list now also holds the filler
            // animator.
            items.add(0, anim)
            animatorSet.playTogether(items)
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
            // The badge text is null, which hides the badge, when access is DISABLED or there are
            // no unread items. Example: 150 unread shows the cap string, while 7 shows "7".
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
            // The tooltip reuses the description, so the long-press text and the screen-reader
            // text always match.
            TooltipCompat.setTooltipText(row, description)
        }

        @JvmStatic
        public fun Q(v: Double): Int {
            // NaN throws IllegalArgumentException through require. Infinities and out-of-range
            // values clamp to the Int limits, so 3.0e9 gives Int.MAX_VALUE.
            require(!v.isNaN()) { "Cannot round NaN value." }
            if (v > Int.MAX_VALUE) return Int.MAX_VALUE
            if (v < Int.MIN_VALUE) return Int.MIN_VALUE
            // roundToInt rounds ties toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
            return v.roundToInt()
        }

        /** Plain-text description of a row for screen readers. */
        @JvmStatic
        public fun V(res: Resources, item: LabelSource): String? =
            when (item) {
                is TextItem -> item.line
                is AnsweredItem -> res.getString(R.string.support_list_row_answered, item.answer)
                // Each placeholder constant maps to one fixed string resource.
                PlaceholderItem.DIVIDER -> res.getString(R.string.support_list_row_voice)
                PlaceholderItem.SPACER -> res.getString(R.string.support_list_row_video)
                PlaceholderItem.EMPTY_STATE -> res.getString(R.string.support_list_row_photo)
                // LOADING_HEADER and any other item yield null, meaning the row gets no spoken
                // text from here.
                PlaceholderItem.LOADING_HEADER -> null
                else -> null
            }

        @JvmStatic
        public fun d(chunks: ArrayDeque<ByteArray>, byteCount: Int): ByteArray {
            // An empty deque yields an empty array whatever byteCount is.
            if (chunks.isEmpty()) {
                return ByteArray(0)
            }

            var result: ByteArray = chunks.removeFirst()

            // When the first chunk already has the exact size, that same array is returned without
            // copying.
            if (result.size == byteCount) {
                return result
            }

            // Copy the first chunk's bytes into the result
            var resultIndex: Int = result.size
            var remaining: Int = byteCount - resultIndex
            // copyOf pads with zeros up to byteCount, or truncates when the first chunk is longer;
            // in that case remaining is negative and the loop is skipped.
            result = Arrays.copyOf(result, byteCount)

            // The deque must hold at least byteCount bytes in total, or removeFirst throws
            // NoSuchElementException. Chunks are removed even when only partly used, and their
            // leftover bytes are dropped.
            while (remaining > 0) {
                // Copy each chunk's bytes into the result
                val chunk: ByteArray = chunks.removeFirst()
                // Example: chunks of 3 and 4 bytes with byteCount 5 leave remaining 2, so only the
                // first 2 bytes of the second chunk are copied.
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
            // Alpha is scaled from 0–255 to 0–1. Example: 0x80FF0000 gives 128/255, so the output
            // is "rgba(255,0,0,0.502)".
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
            // The class loader lets Parcelable values stored in the bundle be resolved when it is
            // unparceled.
            source.setClassLoader(AssortedHelpers::class.java.getClassLoader())
            // Unparcel here to catch errors instead of having them happen delayed when others call getExtras().
            try {
                source.isEmpty()
                return source
            } catch (e: BadParcelableException) {
                // On failure the bundle is dropped entirely and the caller gets null.
                Log.e("MediaSessionCompat", "Could not unparcel the data.")
                return null
            }
        }

        @JvmStatic
        public fun f(context: Context) {
            // Only session_active is cleared, so H stops consuming and F reports false, while
            // minted and consumed_at_ms keep their values.
            context.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
                .edit().putBoolean("session_active", false).apply()
        }

        @JvmStatic public fun g(app: Context) {
            val prefs = app.getApplicationContext().getSharedPreferences("free_connect_grant_prefs", 0)
            // After the first mint this returns early, and it never touches consumed_at_ms, so a
            // consumed grant stays consumed.
            if (prefs.getBoolean("minted", false)) return // already minted on a prior launch
            prefs.edit().putBoolean("minted", true).apply()
            Log.i("FreeConnectGrant", "[VMP][FreeConnect] grant MINTED (first install)")
        }

        /**
         * When online, the list failure is reported as a load error; when offline, the offline
         * message is shown instead.
         */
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
            // optLong gives 0 for a missing or non-numeric "ts" or "ping".
            val ts: Long = json.optLong("ts")
            val ms: Long = json.optLong("ping")
            val jitter: Double = json.optDouble("jitter", 0.0)
            val loss: Double = json.optDouble("loss", 0.0)
            val down: Double = json.optDouble("down", 0.0)
            val up: Double = json.optDouble("up", 0.0)
            val ipv6Only: Boolean = json.optBoolean("ipv6", false)
            val ipRaw: String = json.optString("ip")
            // optString returns "" for a missing key, so a missing field and an empty one both
            // become null.
            val ip: String? = ipRaw.ifEmpty { null }
            val ispRaw: String = json.optString("isp")
            val isp: String? = ispRaw.ifEmpty { null }
            val coloRaw: String = json.optString("colo")
            val colo: String? = coloRaw.ifEmpty { null }
            val countryRaw: String = json.optString("cc")
            val country: String? = countryRaw.ifEmpty { null }
            val vpnUp: Boolean = json.optBoolean("vpn", false)
            // sid is null only when the key is absent; a present but non-numeric value becomes 0.
            val sid: Long? = if (json.has("sid")) json.optLong("sid") else null
            val snameRaw: String = json.optString("sname")
            val sname: String? = snameRaw.ifEmpty { null }
            // profile defaults to "STANDARD", stream to an empty string rather than null, and ev
            // to 1.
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

        /** Returns `android.os.Build.VERSION.SDK_INT`. */
        @JvmStatic
        public fun k(): Int? = Build.VERSION.SDK_INT

        /**
         * MATCH_SYSTEM_ONLY limits the lookup to system apps handling the Google Play services
         * picker action; the result is null when none is found.
         */
        @JvmStatic
        public fun p(activity: FragmentActivity): ResolveInfo? =
            activity.getPackageManager().resolveActivity(
                Intent("com.google.android.gms.provider.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY,
            )

        /**
         * Same lookup as p, for the androidx picker action.
         */
        @JvmStatic
        public fun w(activity: FragmentActivity): ResolveInfo? =
            activity.getPackageManager().resolveActivity(
                Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY,
            )


        @JvmStatic
        public fun y(app: Context, pending: BroadcastReceiver.PendingResult) {
            val appContext = app.getApplicationContext()
            // The work runs on its own thread named "daily-verse-alarm"; the application context
            // and the receiver's PendingResult are passed to AlarmRunnable along with the value 2.
            Thread(AlarmRunnable(appContext, pending, 2), "daily-verse-alarm").start()
        }

        /** Creates the daily-verse notification channel if missing and cancels any daily-verse alarm. */
        @JvmStatic
        public fun S(context: Context) {
            val mgr: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when absent. If a resource lookup throws, a fixed
            // English name or description is used instead.
            if (mgr.getNotificationChannel("daily_verse") == null) {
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
                val cancel: Intent = Intent(context, EngagementAlarmReceiver::class.java)
                cancel.setAction("de.blinkt.openvpn.syvetia.SEND")
                cancel.putExtra("type", "daily_verse")
                // Cancelling only matches an alarm whose PendingIntent has the same request code,
                // component and action; extras such as "type" take no part in Intent matching.
                // FLAG_IMMUTABLE is required from Android 12 on.
                val pi: PendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        9431,
                        cancel,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                // Any Throwable from the lookup or from cancel is swallowed, so this method never
                // fails once the channel step has run.
                am.cancel(pi)
            } catch (ignored: Throwable) {
                // Best effort only.
            }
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
