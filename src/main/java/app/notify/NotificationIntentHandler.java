/*
 * Reacts to extras on an incoming Intent that were set by app notifications. Each handled extra is
 * removed after it is read, so the same Intent handled a second time does nothing. An opened
 * notification is logged, and then its type either moves to the profile screen or, for the
 * affiliate promo, records the tap and opens the affiliate page in a web activity. A flagged
 * update action is deferred onto the window's decor view.
 */
package app.notify;

import app.affiliate.AffiliatePromoStore;
import app.shared.Analytics;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.activities.AffiliateWebActivity;
import de.blinkt.openvpn.activities.MainActivity;

import io.securevpn.android.R;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import util.AppLog;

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
        if (stringExtra.equals("affiliate_promo")) {
            // The variant is 0-based and defaults to 0 when absent, so it is reported as
            // variantNumber, e.g. 0 → "v1".
            int intExtra = intent.getIntExtra("affiliate_promo_variant", 0);
            intent.removeExtra("affiliate_promo_variant");
            Context applicationContext = this.context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            long currentTimeMillis = System.currentTimeMillis();
            // Stores the tap time and resets the consecutive-ignore count to 0 in one asynchronous
            // apply().
            AffiliatePromoStore.getPrefs(applicationContext).edit().putLong("affiliate_promo_tapped_at_ms", currentTimeMillis).putInt("affiliate_promo_consecutive_ignores", 0).apply();
            int variantNumber = intExtra + 1;
            Analytics.logEvent("variant", AppLog.prefix(variantNumber, "v"), "affiliate_promo_tapped");
            Object result;
            try {
                MainActivity hostActivity = this.context;
                StringBuilder sb = new StringBuilder();
                sb.append("https://account.tunnelapp.example/affiliate");
                // Picks '&' when the base already has a query string and '?' otherwise, so the utm
                // parameters join validly.
                sb.append("https://account.tunnelapp.example/affiliate".indexOf('?') >= 0 ? '&' : '?');
                sb.append("utm_source=android_app&utm_medium=notification&utm_campaign=affiliate_promo&utm_content=v");
                sb.append(variantNumber);
                String string = sb.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                String string2 = hostActivity.getString(R.string.affiliate_web_title);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                Intent intentPutExtra = new Intent(hostActivity, (Class<?>) AffiliateWebActivity.class).putExtra("url", string).putExtra("title", string2);
                Intrinsics.checkNotNullExpressionValue(intentPutExtra, "putExtra(...)");
                hostActivity.startActivity(intentPutExtra);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (failure != null) {
                AppLog.w("affiliate promo open failed: ", failure.getMessage(), "MainActivity");
            }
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
