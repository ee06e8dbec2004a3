package de.blinkt.openvpn.engagement;

import rules.EngagementRules;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import app.shared.VpnUsageRepository;
import app.update.AppUpdateNotifier;
import app.engagement.EngagementNotifier;
import app.support3.AppHelpers;
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore;
import de.blinkt.openvpn.fragments.antivirus.BlockEvent;
import io.securevpn.android.R;
import flags.FeatureFlags;

/**
 * EngagementAlarmReceiver's re-arm actions and notification types, moved unchanged; they go back
 * into onReceive as EngagementNotifier's display and re-arm members come into the build.
 */
final class EngagementAlarmReceiverPending {
    static void onReceive(BroadcastReceiver receiver, Context context, Intent intent, String type) {
        switch (type) {
            case "weekly_recap":
                // Fire this week's notification (if the feature flag is on),
                // then re-arm the weekly alarm.
                if (FeatureFlags.getBoolean("notif_weekly_recap_enabled", false)) {
                    VpnUsageRepository usage = VpnUsageRepository.UsageStoreProvider.get(context);
                    long total = usage.getTotalLast7Days();
                    if (EngagementRules.hasUsage(total)) {
                        String dur = EngagementRules.formatDuration(total);
                        // Update the streak before reading it.
                        usage.resetStreakIfBroken();
                        int streak = usage.prefs.getInt("current_streak", 0);

                        int threats = 0;
                        // Any failure reading or casting the antivirus history leaves threats at
                        // 0, so the recap still goes out with the streak or plain body.
                        try {
                            // The window is 7 × 86,400,000 = 604,800,000 ms back from now, and
                            // events at or after the cutoff count.
                            long cutoff = System.currentTimeMillis() - 7L * 86_400_000L;
                            Iterable<BlockEvent> history =
                                    (Iterable<BlockEvent>) new AntivirusStore(context).getHistory();
                            int count = 0;
                            for (BlockEvent e : history) {
                                if (e.getTimestampMs() >= cutoff) count++;
                            }
                            threats = count;
                        } catch (Throwable ignored) { }

                        String body;
                        // Body priority is threats, then streak, then plain. A streak only shows
                        // from 2 days up.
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

            case "affiliate_promo":
                // goAsync() keeps the broadcast alive while the check runs.
                AppHelpers.runAlarmInBackground(context, goAsync());
                break;

            case "activation_24h":
                if (FeatureFlags.getBoolean("notif_activation_24h_enabled", false)) {
                    // Either a last-connect time from EngagementNotifier or a stored
                    // "last_connect_date" counts as having connected.
                    boolean hadConnection = EngagementNotifier.getLastConnectMs(context) > 0L
                            || VpnUsageRepository.UsageStoreProvider.get(context).prefs
                                    .getLong("last_connect_date", 0L) != 0L;
                    SharedPreferences prefs = EngagementNotifier.getEngagementPrefs(context);
                    boolean sentBefore = prefs.getBoolean("activation_done", false);
                    if (EngagementRules.shouldSendActivation(hadConnection, sentBefore)) {
                        String title = context.getString(R.string.notif_activation_title);
                        String body = context.getString(R.string.notif_activation_body);
                        EngagementNotifier.notifyForRecurringType(
                                context, "activation_24h", title, body);
                        // Only after a send is the flag set and the alarm cancelled. The next run
                        // passes sentBefore = true to shouldSendActivation.
                        prefs.edit().putBoolean("activation_done", true).apply();
                        EngagementNotifier.cancelAlarm(context,
                                "activation_24h", 9414);
                    }
                }
                break;

        }
    }
}
