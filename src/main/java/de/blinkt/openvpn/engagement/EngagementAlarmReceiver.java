package de.blinkt.openvpn.engagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.update.AppUpdateNotifier;

/**
 * Handles alarm broadcasts for engagement notifications.
 *
 * Routing by intent action:
 * - Action-based (BOOT/TIME_SET/TIMEZONE_CHANGED/MY_PACKAGE_REPLACED):
 *   re-arm the engagement alarms.
 * - Extra "type" routes to the specific engagement notification to fire.
 *   "weekly_recap" re-arms itself every time it fires.
 * The re-arm actions and the notification types wait in EngagementAlarmReceiverPending.java on
 * EngagementNotifier's members that are still left out.
 */
public final class EngagementAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        // Alarms with no "type" extra, and types not listed below, do nothing.
        if (type == null) return;

        switch (type) {
            case "streak_risk":
                // No-op.
                break;

            case "app_update":
                // Background version check; goAsync() keeps the broadcast alive while it runs.
                AppUpdateNotifier.runCheckInBackground(context, goAsync());
                break;

        }
    }
}
