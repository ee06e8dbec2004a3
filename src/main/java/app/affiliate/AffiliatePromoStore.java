/*
 * Gives access to the affiliate promo feature's private preference file and a shared formatter for
 * eight-digit year-month-day strings; reading the prefs also logs when the calling process is not
 * the app's main process.
 */
package app.affiliate;

import util.AppLog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.time.format.DateTimeFormatter;


public abstract class AffiliatePromoStore {
    private static final String TAG = "AffiliatePromoStore";
    public static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyyMMdd");

    public static SharedPreferences getPrefs(Context context) {
        String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context);
        // The prefs are meant to be written from the main process only.
        if (processName != null && !processName.equals(context.getPackageName())) {
            // A null process name skips the check, and a mismatch is only logged: the prefs are
            // still returned to a process other than the main one.
            AppLog.d("affiliate-promo prefs accessed from process '", processName,
                    "' \u2014 single-writer violation", TAG);
        }
        SharedPreferences prefs =
                context.getSharedPreferences("affiliate_promo_prefs", Context.MODE_PRIVATE);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        return prefs;
    }
}
