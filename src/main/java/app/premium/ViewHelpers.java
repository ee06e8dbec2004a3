/*
 * Helpers that tie app errors and paywall entry points together. reportClientBug writes only
 * client-bug errors to the Crashlytics log, using describeError for a short class-name-plus-code
 * label. openPaywall logs the tap, builds the pre-auth paywall intent, tags some server-list
 * sources, and starts it from any Context.
 */
package app.premium;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.error.AppError;
import util.AppLog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import app.bridge.ServiceAdapter;
import app.shared.Diagnostics;
import de.blinkt.openvpn.activities.PaywallActivity;
import kotlin.text.StringsKt;

public abstract class ViewHelpers {
    public static void reportClientBug(String at, AppError error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        if (error.isClientBug()) {
            String line = "client bug at " + at + ": " + describeError(error);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "line");
            // Any Throwable from Crashlytics is caught, so reporting a bug never throws into the
            // caller.
            try {
                FirebaseCrashlytics.getInstance().log("[Support] " + line);
            } catch (Throwable th) {
                kotlin.ResultKt.createFailure(th);
            }
        }
    }

    public static String describeError(AppError error) {
        String cause;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        String m = error.getClass().getSimpleName();
        Number i = error.getCode();
        // With no code, or a null result from AppLog.prefix, the label is just the simple class
        // name.
        if (i == null || (cause = AppLog.prefix(i.intValue(), "_")) == null) {
            cause = "";
        }
        return m + cause;
    }


    public static void openPaywall(Context context, String source) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "entry");
        String str = "signed out, " + source + " tap → pre-auth paywall (close = back, buy = login + transfer)";
        Diagnostics.logMessage(str);
        int paywallFlag = PaywallActivity.PAYWALL_DEFAULT_FLAG;
        Intent baseIntent = ServiceAdapter.Companion.paywallIntent(context, false, null, true, null);
        String entrySource = null;
        // Sources starting with "server_list_premium", or exactly "country_list_row",
        // "search_result_row" or "server_row", are tagged "server_list". An "_connect" ending
        // cancels the tag, so "server_list_premium_connect" gets no extra.
        if (!StringsKt.endsWith(source, "_connect", false) && (StringsKt.startsWith(source, "server_list_premium", false) || source.equals("country_list_row") || source.equals("search_result_row") || source.equals("server_row"))) {
            entrySource = "server_list";
        }
        if (entrySource != null) {
            baseIntent.putExtra("entry_source", entrySource);
        }
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a non-Activity context such as a service or the application.
            baseIntent.addFlags(268435456);
        }
        context.startActivity(baseIntent);
    }
}
