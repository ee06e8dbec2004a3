package de.blinkt.openvpn.engagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.support3.AppHelpers;
import flags.FeatureFlags;

/**
 * EngagementAlarmReceiver's re-arm actions and notification types, moved unchanged; they go back
 * into onReceive as EngagementNotifier's display and re-arm members come into the build.
 */
final class EngagementAlarmReceiverPending {
    static void onReceive(BroadcastReceiver receiver, Context context, Intent intent, String type) {
        switch (type) {
            case "affiliate_promo":
                // goAsync() keeps the broadcast alive while the check runs.
                AppHelpers.runAlarmInBackground(context, goAsync());
                break;

        }
    }
}
