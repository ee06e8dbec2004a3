/*
 * Collects app-wide helpers: the daily affiliate promo notification with its channel, alarm and
 * alarm handler, VPN and network inspection, analytics event wrappers, and small view, drawable,
 * intent and equality utilities. scheduleAffiliatePromoAlarm sets a 7:00 broadcast to
 * EngagementAlarmReceiver. showAffiliatePromoNotification checks a chain of conditions, posts only
 * between 7:00 and 9:59, and records each post in AffiliatePromoStore preferences so it posts at
 * most once per day. resolveNetworkOwnership and isOwnerUidReliable share the ownerUidReliable
 * flag, which is backed by the vpn_ownership preference and is only ever written as true. JvmName
 * makes Java callers see these functions as statics of AppHelpers.
 */
@file:JvmName("AppHelpers")

package app.support3

import app.affiliate.AffiliateNotifications
import app.affiliate.AffiliatePromoStore
import app.engagement.EngagementNotifier
import app.shared.VpnUsageRepository
import app.update.AlarmRunnable
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import ownership.OwnershipState
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import de.blinkt.openvpn.feature.support.ui.conversation.ConvItem
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationItem
import flags.FeatureFlags
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import de.blinkt.openvpn.utils.update.UpdateInstallReceiver
import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.MainActivity
import io.securevpn.android.R
import java.nio.Buffer
import java.nio.ByteBuffer
import java.time.LocalDate
import java.time.ZonedDateTime
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.LogRecord
import util.AppLog
import app.network2.NetworkInfo2
import app.shared.Analytics
import syvetia.SyveTiaStore
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import com.google.common.util.concurrent.ListenableFuture
import kotlin.Pair
import kotlin.Triple
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody

/**
 * In-memory copy of the owner_uid_reliable preference. It is null until first loaded. It is
 * volatile so a value written on one thread is seen on others.
 */
@JvmField
@Volatile
internal var ownerUidReliable: Boolean? = null

/**
 * Hashes the arguments as one array, so order matters and a null argument contributes 0.
 */
internal fun hashOf(vararg values: Any?): Int =
	Arrays.hashCode(values)

/**
 * Returns the cached flag if present. Otherwise it reads the preference once and stores the result
 * in memory, so later calls skip disk.
 */
internal fun isOwnerUidReliable(context: Context): Boolean {
	ownerUidReliable?.let { return it }
	// A failed preference read counts as false, and that false is cached like a real value.
	val cached = runCatching {
		context.applicationContext
			.getSharedPreferences("vpn_ownership", Context.MODE_PRIVATE)
			.getBoolean("owner_uid_reliable", false)
	}.getOrDefault(false)
	ownerUidReliable = cached
	return cached
}

/**
 * Decides whether to post today's affiliate promo. If not, it logs a notif_suppressed event with
 * the first matching reason and returns. Otherwise it posts the notification, logs notif_shown,
 * and updates the day marker and ignore counter.
 */
internal fun showAffiliatePromoNotification(context: Context) {
	val now =
		LocalDate.now()
	val zonedNow = ZonedDateTime.now()
	val formatValue = 35
	// The when branches run in order and the first true one supplies the reason. A null result
	// means every check passed and the promo is posted.
	val preFormat: String? = when {
		AffiliatePromoStore.getPrefs(context).getBoolean(
			"affiliate_promo_opt_out",
			false,
		) -> "disabled_or_opted_out"
		!NotificationManagerCompat.from(context).areNotificationsEnabled() -> "no_permission"
		AffiliatePromoStore.getPrefs(context).getBoolean(
			"affiliate_promo_${now.format(AffiliatePromoStore.dateFormat)}",
			false,
		) -> "already_posted_today"
		// If reading either connect record throws, the user is treated as never connected.
		!runCatching {
			EngagementNotifier.getLastConnectMs(context) > 0L ||
				VpnUsageRepository.sessionLock.create(context).prefs.getLong("last_connect_date", 0L) != 0L
		}.getOrDefault(false) -> "never_connected"
		// Only hours 7, 8 and 9 pass these two checks. For example, 09:59 passes, while 10:00
		// gives too_late_in_day and 06:59 gives too_early.
		zonedNow.hour >= 10 -> "too_late_in_day"
		zonedNow.hour < 7 -> "too_early"
		// A daily verse already posted today blocks the promo.
		runCatching {
			SyveTiaStore.getPrefs(context).getBoolean(
				"daily_verse_${now.format(SyveTiaStore.DATE_FORMATTER)}",
				false,
			)
		}.getOrDefault(false) -> "daily_verse_owns_today"
		else -> {
			val currentTimeMillis = System.currentTimeMillis()
			// The 14-day check skips a zero timestamp and one later than now, so only a past tap
			// can start the cooldown.
			val tappedAt = AffiliatePromoStore.getPrefs(context).getLong("affiliate_promo_tapped_at_ms", 0L)
			// A tap within the last 14 days suppresses the promo.
			if (tappedAt <= 0L || tappedAt > currentTimeMillis || currentTimeMillis - tappedAt >= 1209600000L) {
				// Below 10 consecutive ignores the cadence is 1, so every day is due. From 10
				// ignores on it is 7, so only days of the year divisible by 7 are due. For
				// example, day 140 posts and day 141 is suppressed with a reason built from the
				// cadence.
				val cadence =
					if (AffiliatePromoStore.getPrefs(context).getInt("affiliate_promo_consecutive_ignores", 0) < 10) 1 else 7
				if (cadence > 1 && now.dayOfYear % cadence != 0) {
					AppLog.prefix(cadence, "not_due_cadence_")
				} else {
					null
				}
			} else {
				"post_tap_cooldown"
			}
		}
	}
	if (preFormat != null) {
		Analytics.logEvent(
			"notif_suppressed",
			mapOf("type" to "affiliate_promo", "reason" to preFormat),
		)
		return
	}

	val variants = AffiliateNotifications.notifications
	// The variant rotates with the day of the year. For example, day 45 with 4 variants picks
	// index 1, logged as v2. An empty variant list would throw on the modulo.
	val selectedVariant = now.dayOfYear % variants.size
	val message = context.getString(variants[selectedVariant.mod(variants.size)].first, formatValue)
	val extended = context.getString(variants[selectedVariant.mod(variants.size)].second, formatValue)

	// The channel must exist before the notification is posted on it.
	ensureAffiliatePromoChannel(context)

	val builder = NotificationCompat.Builder(context, "affiliate_promo")
	builder.setSmallIcon(R.drawable.ic_splash_logo)
	builder.setContentTitle(message)
	builder.setContentText(extended)
	val style = NotificationCompat.BigTextStyle()
	style.bigText(extended)
	builder.setStyle(style)
	builder.setAutoCancel(true)
	builder.setPriority(0)

	// The tap reopens MainActivity on top of its existing instance. The extras tell it which
	// engagement opened it and which variant was shown.
	val tap =
		Intent(context, MainActivity::class.java).apply {
			addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK or
					Intent.FLAG_ACTIVITY_CLEAR_TOP or
					Intent.FLAG_ACTIVITY_SINGLE_TOP,
			)
			putExtra("engagement_open", "affiliate_promo")
			putExtra("affiliate_promo_variant", selectedVariant)
		}
	builder.setContentIntent(
		PendingIntent.getActivity(
			context,
			9441,
			tap,
			PendingIntent.FLAG_UPDATE_CURRENT or
				PendingIntent.FLAG_IMMUTABLE,
		),
	)
	val notification = builder.build()

	// A failed notify is only logged. The preference update below still runs, so the day still
	// counts as posted.
	try {
		NotificationManagerCompat.from(context).notify(9440, notification)
		Analytics.logEvent(
			"notif_shown",
			mapOf(
				"type" to "affiliate_promo",
				"variant" to "v${selectedVariant + 1}",
			),
		)
	} catch (e: Throwable) {
		AppLog.w("notify failed: ", e.message, "AffiliatePromo")
	}

	// Marks today as posted, stores the last posted day, and raises the ignore counter. That
	// counter feeds the 7-day cadence above.
	val prefs = AffiliatePromoStore.getPrefs(context)
	prefs.edit()
		.putBoolean(
			"affiliate_promo_${now.format(AffiliatePromoStore.dateFormat)}",
			true,
		)
		.putString(
			"affiliate_promo_last_posted_day",
			now.format(AffiliatePromoStore.dateFormat),
		)
		.putInt(
			"affiliate_promo_consecutive_ignores",
			prefs.getInt("affiliate_promo_consecutive_ignores", 0) + 1,
		)
		.apply()
}

/**
 * Opens a mail composer with the subject and body URI-encoded into the mailto query, so spaces and
 * ampersands stay intact. Returns false when no installed app handles mailto.
 */
internal fun sendSupportEmail(
	context: Context,
	subject: String,
	body: String,
): Boolean {
	val uri =
		Uri.parse(
			"mailto:vip@mail.example?subject=${Uri.encode(
				subject,
			)}&body=${Uri.encode(body)}",
		)
	return try {
		context.startActivity(
			Intent(Intent.ACTION_SENDTO, uri),
		)
		true
	} catch (_: ActivityNotFoundException) {
		false
	}
}

/**
 * Changes only the three layout flags. Hidden clears them and not hidden sets them, and every
 * other visibility bit is kept.
 */
internal fun setSystemBarsHidden(window: Window, hidden: Boolean) {
	val currentFlags =
		window.decorView.systemUiVisibility
	val layoutFlags =
		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	val newFlags = if (hidden) {
		currentFlags and layoutFlags.inv()
	} else {
		currentFlags or layoutFlags
	}

	window.decorView.systemUiVisibility =
		newFlags
}

internal fun ViewGroup.MarginLayoutParams.clearMarginEnd() {
	marginEnd = 0
}

internal fun ViewGroup.MarginLayoutParams.setMarginStart(value: Int) {
	marginStart = value
}

internal fun PopupWindow.setPopupOverlayType() {
	windowLayoutType =
		WindowManager.LayoutParams.TYPE_APPLICATION
}

/**
 * Produces a 160×160 bitmap. A BitmapDrawable of that exact size returns its own bitmap, and one
 * of any other size is scaled. Any other drawable is drawn into a new ARGB_8888 bitmap.
 */
internal fun drawableToIcon(
	drawable: Drawable,
): Bitmap {
	if (drawable is BitmapDrawable && drawable.bitmap == null) {
		throw IllegalArgumentException("bitmap is null")
	}

	if (
		drawable is BitmapDrawable &&
		160 == drawable.bitmap.width &&
		160 == drawable.bitmap.height
	) {
		return drawable.bitmap
	}

	if (drawable is BitmapDrawable) {
		return Bitmap.createScaledBitmap(
			drawable.bitmap,
			160,
			160,
			true,
		)
	}

	// The drawable's bounds are saved and restored after drawing, so the caller's drawable keeps
	// its layout.
	val oldBounds = drawable.bounds
	val oldLeft = oldBounds.left
	val oldTop = oldBounds.top
	val oldRight = oldBounds.right
	val oldBottom = oldBounds.bottom

	val bitmap =
		Bitmap.createBitmap(
			160,
			160,
			Bitmap.Config.ARGB_8888,
		)

	drawable.setBounds(
		0,
		0,
		160,
		160,
	)
	drawable.draw(Canvas(bitmap))
	drawable.setBounds(
		oldLeft,
		oldTop,
		oldRight,
		oldBottom,
	)

	return bitmap
}

/**
 * CancellationException has no constructor that takes a cause, so the cause is attached with
 * initCause.
 */
fun newCancellationException(message: String?, cause: Throwable): CancellationException =
	CancellationException(
		message,
	).apply {
		initCause(cause)
	}

/**
 * Maps java.util.logging levels to Android log priorities. WARNING and SEVERE become WARN, INFO
 * stays INFO, and CONFIG and the FINE levels become DEBUG.
 */
internal val LogRecord.priority
	get(): Int =
		when {
			level.intValue() > Level.INFO.intValue() -> Log.WARN
			level.intValue() == Level.INFO.intValue() -> Log.INFO
			else -> Log.DEBUG
		}

internal fun logAffiliateAttribution(
	code: String,
	authMode: String,
	layer: String,
	retryCount: Int,
	status: String?,
	reason: String,
) {
	Analytics.logEvent(
		"affiliate_attribution",
		mapOf(
			"code" to code,
			"auth_mode" to authMode,
			"layer" to layer,
			"retry_count" to retryCount.toString(),
			"status" to status,
			"reason" to reason,
		),
	)
}

/**
 * Always sends status, layer and the API level. home_variant is added only when reading the flag
 * succeeds and gives a non-blank value.
 */
internal fun logClaimPrompt(status: String?, layer: String?) {
	val params = mutableMapOf(
		"status" to status,
		"layer" to layer,
		"android_api" to android.os.Build.VERSION.SDK_INT.toString(),
	)
	runCatching {
		FeatureFlags.getString(
			"homeVariant",
			"variantA",
		)
	}
		.getOrNull()
		?.ifBlank { null }
		?.let {
			params["home_variant"] = it
		}
	Analytics.logEvent("affiliate_claim_prompt", params)
}

internal fun copySupportEmailToClipboard(context: Context) {
	(
		context.getSystemService(
			Context.CLIPBOARD_SERVICE,
		) as? ClipboardManager
	)
		?.setPrimaryClip(
			ClipData.newPlainText(
				"vip@mail.example",
				"vip@mail.example",
			),
		)
}

/**
 * True when both strings are equal, or when left is one enclosing pair of parentheses whose
 * trimmed inside equals right. For example, "( abc )" matches "abc" and "((a))" matches "(a)".
 * "(a)(b)" fails because depth returns to 0 before the last character.
 */
internal fun matchesParenthesized(
	left: String,
	right: String?,
): Boolean {
	if (left == right) return true
	if (left.isEmpty()) return false

	var depth = 0
	// The first character must open a parenthesis and depth may reach 0 only at the last index.
	// Together these rule out negative depth and several top-level groups.
	left.forEachIndexed { index, char ->
		if (index == 0 && char != '(') return false
		when (char) {
			'(' -> depth++
			')' -> {
				depth--
				if (depth == 0 &&
					index != left.lastIndex
				) {
					return false
				}
			}
		}
	}

	// Unbalanced input such as "(a" ends with depth 1 and fails. A null right never equals the
	// inner text, so it fails here.
	return depth == 0 && left.substring(1, left.lastIndex).trim() == right
}

/**
 * Creates the affiliate_promo channel only if it does not exist yet. If a string resource cannot
 * be read, built-in English text is used instead.
 */
internal fun ensureAffiliatePromoChannel(context: Context) {
	val notificationManager =
		context.getSystemService(
			Context.NOTIFICATION_SERVICE,
		) as NotificationManager

	if (
		notificationManager.getNotificationChannel(
			"affiliate_promo",
		) != null
	) {
		return
	}

	val name =
		runCatching {
			context.getString(
				R.string.affiliate_promo_channel_name,
			)
		}.getOrDefault("Offers & rewards")

	val description =
		runCatching {
			context.getString(
				R.string.affiliate_promo_channel_desc,
			)
		}.getOrDefault("Referral and affiliate earning opportunities.")

	NotificationChannel(
		"affiliate_promo",
		name,
		NotificationManager.IMPORTANCE_DEFAULT,
	).apply {
		this.description = description
	}.also {
		notificationManager.createNotificationChannel(
			it,
		)
	}
}

/**
 * Equal when both are the same reference, which includes both null, or when the first is non-null
 * and equals the second.
 */
internal fun objectsEqual(first: Any?, second: Any?): Boolean =
	first === second || first != null && first == second

internal fun ViewGroup.MarginLayoutParams.readMarginEnd(): Int =
	marginEnd

internal fun ViewGroup.MarginLayoutParams.readMarginStart(): Int =
	marginStart

/**
 * Uses the application context when there is one, so the preferences are opened from the app-wide
 * context rather than a short-lived one.
 */
internal fun messagingPreferences(context: Context): SharedPreferences =
	(context.applicationContext ?: context)
		.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

/**
 * Runs the alarm work on a new named thread and hands the receiver's pending result to
 * AlarmRunnable along with the context.
 */
internal fun handleAffiliatePromoAlarm(
	context: Context,
	result: BroadcastReceiver.PendingResult,
) {
	Thread(AlarmRunnable(context, result, 1), "affiliate-promo-alarm").start()
}

/**
 * Folds the high 32 bits into the low 32 bits. For example, 0x1_00000001 gives 1 xor 1 = 0.
 */
internal fun hashLong(value: Long): Int =
	(value xor (value ushr 32)).toInt()


/**
 * Each of the four values is looked up in its own try block. A failure logs a warning and nulls
 * only that value, and the others are still reported.
 */
internal fun collectNetworkInfo(
	context: Context,
): NetworkInfo2 {
	val appContext = context.applicationContext
	val networkType =
		try {
			val connectivityManager =
				appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
			val capabilities =
				connectivityManager?.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
			when {
				capabilities == null -> null
				capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
				capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
				capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
				capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
				capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
				else -> "Unknown"
			}
		} catch (e: Throwable) {
			AppLog.w("resolveNetworkType failed: ", e.message, "NetworkInfoProvider")
			null
		}
	val carrierName =
		try {
			(appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
				?.networkOperatorName
				?.takeUnless { it.isBlank() }
		} catch (e: Throwable) {
			AppLog.w("resolveCarrierName failed: ", e.message, "NetworkInfoProvider")
			null
		}
	// The operator code is dropped when shorter than 5 characters, the length of an MCC plus a
	// two-digit MNC.
	val carrierCode =
		try {
			(appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
				?.networkOperator
				?.takeUnless { it.length < 5 }
		} catch (e: Throwable) {
			AppLog.w("resolveCarrierCode failed: ", e.message, "NetworkInfoProvider")
			null
		}
	val carrierCountry =
		try {
			(appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
				?.networkCountryIso
				?.takeUnless { it.isBlank() }
				?.uppercase(Locale.ROOT)
		} catch (e: Throwable) {
			AppLog.w("resolveCarrierCountry failed: ", e.message, "NetworkInfoProvider")
			null
		}
	return NetworkInfo2(
		networkType,
		carrierName,
		carrierCode,
		carrierCountry,
	)
}
/** True when the active network runs through a VPN; a failed lookup counts as not active. */
internal fun isVpnActive(context: Context): Boolean =
	try {
		val connectivityManager =
			context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
		connectivityManager?.activeNetwork
			?.let { connectivityManager.getNetworkCapabilities(it) }
			?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
	} catch (e: Throwable) {
		false
	}

internal fun createLoginIntent(context: Context, authSource: String): Intent =
	Intent(context, LoginV2Activity::class.java)
		.putExtra("auth_source", authSource)

/**
 * Each install session uses its own request code, so sessions get separate PendingIntents.
 * FLAG_UPDATE_CURRENT refreshes version_code when a session is reused. The intent is mutable so
 * the system can add install status extras to it.
 */
internal fun createInstallStatusSender(
	context: Context,
	sessionId: Int,
	versionCode: Int,
): IntentSender {
	val callback =
		Intent(
			context,
			UpdateInstallReceiver::class.java,
		)
			.setAction("de.blinkt.openvpn.update.INSTALL_STATUS")
			.setPackage(context.packageName)
			.putExtra("version_code", versionCode)

	return PendingIntent.getBroadcast(
		context,
		sessionId,
		callback,
		PendingIntent.FLAG_MUTABLE or
			PendingIntent.FLAG_UPDATE_CURRENT,
	).intentSender
}

/**
 * Same request code, receiver and action on every call, so the result matches the PendingIntent
 * already set. That lets the cancel call below remove an earlier alarm.
 */
internal fun createAffiliatePromoPendingIntent(context: Context): PendingIntent =
	PendingIntent.getBroadcast(
		context,
		9441,
		Intent(
			context,
			EngagementAlarmReceiver::class.java,
		).apply {
			action = "de.blinkt.openvpn.affiliate.promo.SEND"
			putExtra("type", "affiliate_promo")
		},
		PendingIntent.FLAG_UPDATE_CURRENT or
			PendingIntent.FLAG_IMMUTABLE,
	)

/**
 * Ensures the channel first. If the user opted out, it cancels any pending alarm and returns.
 * Otherwise it sets a one-shot alarm for the next 7:00 local time.
 */
internal fun scheduleAffiliatePromoAlarm(context: Context) {
	ensureAffiliatePromoChannel(context)
	if (AffiliatePromoStore.getPrefs(context).getBoolean("affiliate_promo_opt_out", false)) {
		runCatching {
			(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
				createAffiliatePromoPendingIntent(context),
			)
		}
		return
	}

	val now =
		ZonedDateTime.now()
	// For example, at 06:30 the alarm is today at 07:00, and at 07:00 exactly or 08:15 it is
	// tomorrow at 07:00.
	var next =
		now.withHour(7).withMinute(0).withSecond(0).withNano(0)
	if (!next.isAfter(now)) {
		next = next.plusDays(1)
	}

	// setAndAllowWhileIdle can fire in Doze but is not exact. A failure to schedule is only
	// logged.
	try {
		(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setAndAllowWhileIdle(
			AlarmManager.RTC_WAKEUP,
			next.toInstant().toEpochMilli(),
			createAffiliatePromoPendingIntent(context),
		)
	} catch (e: Throwable) {
		AppLog.w("scheduleAlarm failed: ", e.message, "AffiliatePromo")
	}
}

/**
 * Returns UNKNOWN when the connectivity service or the network query fails, and NONE when no VPN
 * network exists. Otherwise it compares VPN owner UIDs with this app's UID.
 */
internal fun resolveNetworkOwnership(context: Context): OwnershipState {
	val appContext = context.applicationContext
	val connectivityManager = runCatching {
		appContext
			.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
	}.getOrNull() ?: return OwnershipState.UNKNOWN

	val networks = runCatching {
		connectivityManager.allNetworks
			.mapNotNull(connectivityManager::getNetworkCapabilities)
			.filter { it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }
	}.getOrNull() ?: return OwnershipState.UNKNOWN
	if (networks.isEmpty()) {
		return OwnershipState.NONE
	}

	// Ownership is only decided from the owner UID, which is read from API 30 on.
	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
		return OwnershipState.UNKNOWN
	}

	val myUid = android.os.Process.myUid()
	val ourVpnAttached = runCatching {
		networks.any { it.ownerUid == myUid }
	}.getOrNull() ?: return OwnershipState.UNKNOWN
	// Seeing this app's UID as a VPN owner marks owner UIDs as reliable, both in memory and in the
	// vpn_ownership preference.
	if (ourVpnAttached &&
		ownerUidReliable != true
	) {
		ownerUidReliable = true
		runCatching {
			appContext.applicationContext
				.getSharedPreferences("vpn_ownership", Context.MODE_PRIVATE)
				.edit()
				.putBoolean("owner_uid_reliable", true)
				.apply()
		}
	}
	val reliable = isOwnerUidReliable(appContext)
	// A VPN owned by this app gives OURS. A VPN with another owner gives FOREIGN only once the
	// reliable flag has been set by an earlier sighting of this app's own UID, and UNKNOWN until
	// then.
	return when {
		ourVpnAttached -> OwnershipState.OURS
		reliable -> OwnershipState.FOREIGN
		else -> OwnershipState.UNKNOWN
	}
}
