/*
 * Reacts to extras on an incoming Intent that were set by app notifications. Each handled extra is
 * removed after it is read, so the same Intent handled a second time does nothing. An opened
 * notification is logged, and then its type either moves to the profile screen or, for the
 * affiliate promo, records the tap and opens the affiliate page in a web activity. A flagged
 * update action is deferred onto the window's decor view.
 */
package app.notify;

import app.shared.Analytics;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.activities.MainActivity;

import io.securevpn.android.R;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class NotificationIntentHandler {
    public final MainActivity context;
    public final Function1<Integer, ?> navigator;

    public NotificationIntentHandler(MainActivity context, Function1<Integer, ?> navigator) {
        this.context = context;
        this.navigator = navigator;
    }

    public final void handleOpenIntent(Intent intent) {
        String stringExtra;
        // Returns at once if there is no Intent or it lacks the engagement_open extra.
        if (intent == null || (stringExtra = intent.getStringExtra("engagement_open")) == null) {
            return;
        }
        intent.removeExtra("engagement_open");
        Analytics.logEvent("notif_opened", MapsKt.mapOf(new Pair("type", stringExtra)));
        // The two checks are independent ifs, but a single type string can match only one of them.
        if (stringExtra.equals("weekly_recap")) {
            Integer num = R.id.navigation_profile;
            navigator.invoke(num);
        }
    }

    public final void handleUpdateIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("vmp_update_action", false)) {
            return;
        }
        intent.removeExtra("vmp_update_action");
        // Posting to the decor view delays the work until the view's message queue runs it, rather
        // than running it inline here.
        this.context.getWindow().getDecorView().post(new k9.DeferredTask(18, this));
    }
}
