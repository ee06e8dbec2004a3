/*
 * Tracks one VPN session in static volatile fields and turns its connect and disconnect into
 * AnalyticsEventDto records, which send posts to a background scope without waiting. init must run
 * first, because onConnected and onDisconnected return early while appContext is null, and send
 * drops events while eventSender is null. Both handlers also return early unless connectionId,
 * serverCountry, serverHost and profileName are all non-null. onConnected also records
 * first-connect and reminder state, and onDisconnected ends with reset, which clears the session
 * and the byte counters for the next connection.
 */
package analytics;

import android.content.Context;

import app.engagement.EngagementNotifier;
import app.network2.NetworkInfo2;
import app.shared.Analytics;
import app.support3.AppHelpers;

import common.DraftRemovedEvent;

import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto;

import flags.FeatureFlags;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

// ---------------------------------------------------------------------------
// ConnectionAnalytics
//
// Singleton that captures VPN connect/disconnect lifecycle events and sends
// them as analytics events.
// ---------------------------------------------------------------------------
public final class ConnectionAnalytics {

    /**
     * Traffic counters read only at disconnect: a total of 0 is reported as null, and reset sets
     * both back to 0.
     */
    public static final AtomicLong rxBytes = new AtomicLong(0);
    public static final AtomicLong txBytes = new AtomicLong(0);

    public static final ConnectionAnalytics INSTANCE = new ConnectionAnalytics();

    // Background scope used to send events
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    // ── Session state ───────────────────────────────────────────────────────

    public static volatile Context         appContext;
    /**
     * Stays null until init runs, and send silently drops every event while it is null.
     */
    public static volatile DraftRemovedEvent eventSender;

    public static volatile String connectionId   = null;
    public static volatile String serverCountry  = null;
    public static volatile String serverHost     = null;
    public static volatile String profileName    = null;
    /**
     * Zero means no attempt time is known, and onConnected then reports a null connect duration.
     */
    public static volatile long   lastAttemptMs  = 0L;
    public static volatile long   connectedAtMs  = 0L;
    /**
     * Set true only by onConnected; onDisconnected sends an event only while this is true.
     */
    public static volatile boolean connected     = false;

    // ── Timestamp formatting ────────────────────────────────────────────────
    public static final SimpleDateFormat TIMESTAMP_FORMAT;

    static {
        // The 'Z' in the pattern is literal text, so it is correct only because the zone is set to
        // UTC just after; timestamps carry millisecond precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        TIMESTAMP_FORMAT = format;
    }

    // ── Public lifecycle ────────────────────────────────────────────────────

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Fast path without the lock once initialised; the check is repeated inside the lock so
        // two racing callers create only one sender, and the first context passed wins.
        if (appContext != null) {
            return;
        }
        synchronized (this) {
            if (appContext == null) {
                // Keeping the application context rather than the caller's context stops this
                // static field from holding an Activity alive.
                Context applicationContext = context.getApplicationContext();
                appContext = applicationContext;
                Intrinsics.checkNotNull(applicationContext);
                eventSender = new DraftRemovedEvent(applicationContext, 25);
            }
        }
    }

    /**
     * Marks the session as connected, updates notification state and sends a connection_success event.
     */
    public static void onConnected() {
        java.util.Map eventExtras = MapsKt.emptyMap();
        Context context = appContext;
        // If any guard below fails, the event is dropped and neither connectedAtMs nor connected
        // is set.
        if (context == null) {
            return;
        }
        String str = connectionId;
        if (str == null) {
            return;
        }
        String str2 = serverCountry;
        if (str2 == null) {
            return;
        }
        String str4 = serverHost;
        if (str4 == null) {
            return;
        }
        String str3 = profileName;
        if (str3 == null) {
            return;
        }
        connectedAtMs = System.currentTimeMillis();

        // Compute connect duration (time between the connection attempt and now)
        Long connectDurationMs = lastAttemptMs > 0L
                ? Long.valueOf(connectedAtMs - lastAttemptMs)
                : null;

        connected = true;

        // ── Notification hooks ──
        // Track first VPN connection
        boolean isFirstConnect = EngagementNotifier.getEngagementPrefs(context).getLong("last_connect_ms", 0L) == 0L;
        EngagementNotifier.getEngagementPrefs(context).edit().putLong("last_connect_ms", System.currentTimeMillis()).apply();
        if (isFirstConnect) {
            Analytics.logEvent("first_connect", eventExtras);
        }
        EngagementNotifier.getEngagementPrefs(context).edit().putBoolean("activation_done", true).apply();
        EngagementNotifier.cancelAlarm(context, "activation_24h", 9414);
        EngagementNotifier.scheduleDay1Return(context);

        // Schedule inactivity reminder
        EngagementNotifier.cancelAlarm(context, "inactivity", 9412);
        boolean inactivityEnabled = FeatureFlags.getBoolean("notif_inactivity_enabled", true);
        if (inactivityEnabled) {
            long currentTimeMs = System.currentTimeMillis();
            int inactivityDays = (int) FeatureFlags.getLong("inactivity_days", 2L);
            // Values below 1 are raised to 1 day; for example, the default 2 gives 2*24*60*60*1000
            // = 172,800,000 ms, which is added to now to get the absolute time passed below.
            if (inactivityDays < 1) inactivityDays = 1;
            // The long literals make the whole product long, so large day counts do not overflow
            // int arithmetic.
            long inactivityDelayMs = (inactivityDays * 24L * 60L * 60L * 1000L);
            EngagementNotifier.scheduleAlarm(context, "inactivity", 9412, inactivityDelayMs + currentTimeMs);
        }

        NetworkInfo2 profileInfo = AppHelpers.collectNetworkInfo(context);
        String timestamp = currentTimestamp();
        // Success event: the connect duration in milliseconds fills its slot, and the
        // disconnect-only fields (duration, cause, byte totals) stay null.
        send(new AnalyticsEventDto(
                "connection_success",
                str3,
                str,
                str2,
                str4,
                timestamp,
                eventExtras,
                connectDurationMs,
                null,
                null,
                null,
                null,
                null,
                profileInfo.networkType,
                profileInfo.carrierName,
                profileInfo.carrierCode,
                profileInfo.carrierCountryIso
        ));
    }

    /**
     * Sends a connection_disconnected event if the session was connected, then clears the session state.
     */
    public static void onDisconnected(String disconnectCause) {
        // A session that never reached connected, such as a failed attempt, sends nothing and only
        // clears state.
        if (!connected) {
            reset();
            return;
        }
        Context context = appContext;
        if (context == null) return;
        String str = connectionId;
        if (str == null) return;
        String str2 = serverCountry;
        if (str2 == null) return;
        String str4 = serverHost;
        if (str4 == null) return;
        String str3 = profileName;
        if (str3 == null) return;

        // Compute connection duration in seconds
        Long connectionDurationSec = connectedAtMs > 0L
                ? Long.valueOf((System.currentTimeMillis() - connectedAtMs) / 1000L)
                : null;

        NetworkInfo2 profileInfo = AppHelpers.collectNetworkInfo(context);
        String timestamp = currentTimestamp();
        long rxTotal = rxBytes.get();
        // Zero traffic is sent as null rather than 0; the same holds for tx below.
        Long rxBytesTotal = (rxTotal > 0L ? Long.valueOf(rxTotal) : null);

        long txTotal = txBytes.get();
        Long txBytesTotal = (txTotal > 0L ? Long.valueOf(txTotal) : null);

        java.util.Map eventExtras = MapsKt.emptyMap();
        // Unlike the success event, the duration here is in seconds, and the cause and byte totals
        // are filled.
        send(new AnalyticsEventDto(
                "connection_disconnected",
                str3,
                str,
                str2,
                str4,
                timestamp,
                eventExtras,
                null,
                null,
                connectionDurationSec,
                disconnectCause,
                rxBytesTotal,
                txBytesTotal,
                profileInfo.networkType,
                profileInfo.carrierName,
                profileInfo.carrierCode,
                profileInfo.carrierCountryIso
        ));
        // Runs after the event object is built, so clearing the fields does not affect the values
        // already captured.
        reset();
    }

    // ── Internal helpers ────────────────────────────────────────────────────

    public static void reset() {
        // Returns every field to its start value, so leftovers from one session never mix into the
        // next one's events.
        connectionId  = null;
        serverCountry = null;
        serverHost    = null;
        profileName   = null;
        lastAttemptMs = 0L;
        connectedAtMs  = 0L;
        connected     = false;
        rxBytes.set(0L);
        txBytes.set(0L);
    }

    public static void send(AnalyticsEventDto event) {
        DraftRemovedEvent eventSender = ConnectionAnalytics.eventSender;
        if (eventSender == null) return;
        // Returns at once; the event is sent later on the background scope by SendEventTask.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendEventTask(eventSender, event, null));
    }

    /**
     * True only for exactly 24 characters that are all hex digits in either case; ':' and 'g'/'G'
     * are the first characters past '9' and 'f'/'F'. For example, "0123456789abcdefABCDEF01"
     * passes, and any 23-character string fails.
     */
    public static boolean isObjectIdHex(String str) {
        if (str.length() != 24) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (('0' > charAt || charAt >= ':') && (('a' > charAt || charAt >= 'g') && ('A' > charAt || charAt >= 'G'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call formats the current time through the shared UTC formatter.
     */
    public static String currentTimestamp() {
        String format = TIMESTAMP_FORMAT.format(new Date());
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }
}
