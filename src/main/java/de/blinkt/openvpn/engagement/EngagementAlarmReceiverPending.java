/*
 * The members and kinds of de.blinkt.openvpn.engagement.EngagementAlarmReceiver (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into EngagementAlarmReceiver when what it uses comes in.
 */
package de.blinkt.openvpn.engagement;

import app.support3.AppHelpers;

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
