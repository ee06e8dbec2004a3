/*
 * Receives broadcasts that either re-arm the engagement alarms after a boot, clock change,
 * timezone change or app update, or carry a "type" extra naming which engagement notification to
 * evaluate. Most type cases check a feature flag, gather inputs such as the last connect time, the
 * 7-day usage total, the streak, recent blocked threats or the current network, and let
 * EngagementRules or a threshold decide whether EngagementNotifier posts a notification. Three
 * types pass goAsync() to a helper so the broadcast outlives onReceive. The receiver keeps no
 * state; persistent values live in preferences reached through VpnUsageRepository and
 * EngagementNotifier.
 */
package de.blinkt.openvpn.engagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.shared.VpnUsageRepository;
import app.update.AppUpdateNotifier;
import app.support3.AppHelpers;
import rules.EngagementRules;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import app.engagement.EngagementNotifier;
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore;
import de.blinkt.openvpn.fragments.antivirus.BlockEvent;
import flags.FeatureFlags;
import io.securevpn.android.R;

/**
 * Handles alarm broadcasts for engagement notifications.
 *
 * Routing by intent action:
 * - Action-based (BOOT/TIME_SET/TIMEZONE_CHANGED/MY_PACKAGE_REPLACED):
 *   re-arm the engagement alarms.
 * - Extra "type" routes to the specific engagement notification to fire.
 *   "weekly_recap" re-arms itself every time it fires.
 */
public final class EngagementAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Alarm intents may carry no action, so a null action skips the system-event switch and
        // routing continues on the "type" extra.
        if (action != null) {
            switch (action) {
                case Intent.ACTION_BOOT_COMPLETED:
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_MY_PACKAGE_REPLACED:
                    // Returning here keeps a system broadcast from also running the type routing
                    // below.
                    EngagementNotifier.rearmAll(context);
                    return;
            }
        }

        String type = intent.getStringExtra("type");
        // An intent with neither a matching action nor a "type" extra is ignored; an unknown type
        // also matches no case and does nothing.
        if (type == null) return;

        switch (type) {
            case "streak_risk":
                // No-op.
                break;

            case "weekly_recap":
                // Fire this week's notification (if the feature flag is on),
                // then re-arm the weekly alarm.
                if (FeatureFlags.getBoolean("notif_weekly_recap_enabled", false)) {
                    VpnUsageRepository usage = VpnUsageRepository.sessionLock.create(context);
                    long total = usage.getTotalLast7Days();
                    // When EngagementRules.hasUsage rejects the 7-day total, no notification is
                    // built, but the alarm is still re-armed after this block.
                    if (EngagementRules.hasUsage(total)) {
                        String dur = EngagementRules.formatDuration(total);
                        // Update the streak before reading it.
                        usage.resetStreakIfBroken();
                        // A missing key counts as a streak of 0.
                        int streak = usage.prefs.getInt("current_streak", 0);

                        int threats = 0;
                        try {
                            // The cutoff is 7 × 86,400,000 = 604,800,000 ms before now; events
                            // stamped at or after it are counted.
                            long cutoff = System.currentTimeMillis() - 7L * 86_400_000L;
                            Iterable<BlockEvent> history =
                                    (Iterable<BlockEvent>) new AntivirusStore(context).getHistory();
                            int count = 0;
                            for (BlockEvent e : history) {
                                if (e.getTimestampMs() >= cutoff) count++;
                            }
                            // threats is assigned only after the loop finishes, so any Throwable
                            // from the store, the cast or the iteration leaves it at 0 and the
                            // body falls back to the streak or plain text.
                            threats = count;
                        } catch (Throwable ignored) { }

                        String body;
                        // Threats outrank the streak: threats 2 with streak 5 uses the threats
                        // text, threats 0 with streak 3 uses the streak text, and threats 0 with
                        // streak 1 uses the plain duration text.
                        if (threats > 0) {
                            body = context.getString(R.string.notif_weekly_recap_body_threats,
                                    dur, threats);
                        } else if (streak >= 2) {
                            body = context.getString(R.string.notif_weekly_recap_body_streak,
                                    dur, streak);
                        } else {
                            body = context.getString(R.string.notif_weekly_recap_body, dur);
                        }

                        String title = context.getString(R.string.notif_weekly_recap_title);
                        EngagementNotifier.notifyForRecurringType(
                                context, "weekly_recap", title, body);
                    }
                }
                // Re-arm regardless of whether a notification fired this time.
                EngagementNotifier.scheduleWeeklyRecap(context);
                break;

            case "app_update":
                // Background version check; goAsync() keeps the broadcast alive while it runs.
                AppUpdateNotifier.runCheckInBackground(context, goAsync());
                break;

            case "affiliate_promo":
                // goAsync() keeps the broadcast alive while the check runs.
                AppHelpers.handleAffiliatePromoAlarm(context, goAsync());
                break;

            case "activation_24h":
                if (FeatureFlags.getBoolean("notif_activation_24h_enabled", false)) {
                    // Either source counts: a nonzero last-connect time from EngagementNotifier or
                    // a nonzero "last_connect_date" in the usage preferences marks the user as
                    // having connected.
                    boolean hadConnection = EngagementNotifier.getLastConnectMs(context) > 0L
                            || VpnUsageRepository.sessionLock.create(context).prefs
                                    .getLong("last_connect_date", 0L) != 0L;
                    SharedPreferences prefs = EngagementNotifier.getEngagementPrefs(context);
                    boolean sentBefore = prefs.getBoolean("activation_done", false);
                    if (EngagementRules.shouldSendActivation(hadConnection, sentBefore)) {
                        String title = context.getString(R.string.notif_activation_title);
                        String body = context.getString(R.string.notif_activation_body);
                        EngagementNotifier.notifyForRecurringType(
                                context, "activation_24h", title, body);
                        // Writing activation_done after notifying makes sentBefore true on any
                        // later firing, and the activation alarm is then cancelled.
                        prefs.edit().putBoolean("activation_done", true).apply();
                        EngagementNotifier.cancelAlarm(context,
                                "activation_24h", 9414);
                    }
                }
                break;

            case "inactivity":
                if (FeatureFlags.getBoolean("notif_inactivity_enabled", true)) {
                    long lastConnect = EngagementNotifier.getLastConnectMs(context);
                    // Despite its name this holds milliseconds since the last connect; a
                    // last-connect value of 0 makes it the whole current epoch time, which passes
                    // any threshold.
                    long daysIdle = System.currentTimeMillis() - lastConnect; // ms
                    int thresholdDays = (int) FeatureFlags.getLong("inactivity_days", 2L);
                    // A flag below 1 is raised to 1 day: a flag of 0 gives 86,400,000 ms, and the
                    // default 2 gives 172,800,000 ms.
                    if (thresholdDays < 1) { thresholdDays = 1; }
                    long thresholdMs = (long) thresholdDays * 86_400_000L;
                    if (daysIdle >= thresholdMs) {
                        EngagementNotifier.showTypedNotification(context, "inactivity");
                    }
                }
                break;

            case "day1_return":
                if (FeatureFlags.getBoolean("notif_day1_return_enabled", false)) {
                    long lastConnect = EngagementNotifier.getLastConnectMs(context);
                    long now = System.currentTimeMillis();
                    int minHours = (int) FeatureFlags.getLong("day1_return_hours", 20L);
                    // The hour count is clamped to 1..48: a flag of 60 becomes 48, or 172,800,000
                    // ms, and the default 20 gives 72,000,000 ms.
                    minHours = (int) Math.max(1, Math.min(48, minHours));
                    long minMs = (long) minHours * 3_600_000L;
                    ConnectivityManager cm = null;
                    // A null or unexpected service object leaves cm null, so onVpn stays false
                    // instead of the code throwing.
                    Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (service instanceof ConnectivityManager) {
                        cm = (ConnectivityManager) service;
                    }
                    boolean onVpn = false;
                    if (cm != null) {
                        Network n = cm.getActiveNetwork();
                        if (n != null) {
                            NetworkCapabilities c = cm.getNetworkCapabilities(n);
                            // onVpn is true only when the active network reports VPN transport; a
                            // missing network or capabilities object leaves it false.
                            onVpn = c != null && c.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        }
                    }
                    if (EngagementRules.isDay1ReturnDue(lastConnect, now, minMs, onVpn)) {
                        EngagementNotifier.showTypedNotification(context, "day1_return");
                    }
                }
                break;

            case "daily_verse":
                android.support.v4.media.session.AssortedHelpers.y(context, goAsync());
                break;

            case "bonus_expiry":
                // This flag defaults to true, as inactivity's does, while the other flagged types
                // default to false.
                if (FeatureFlags.getBoolean("notif_bonus_expiry_enabled", true)) {
                    EngagementNotifier.showTypedNotification(context, "bonus_expiry");
                }
                break;

        }
    }
}
