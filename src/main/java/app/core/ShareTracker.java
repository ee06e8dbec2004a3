/*
 * Records a share_initiated analytics event, then shows an AppShareSheet fragment that carries the
 * intent, title, content type and auth state as arguments. When the activity is finishing or
 * destroyed, it instead passes the intent to startActivity and logs any failure. getInstance
 * lazily creates one ShareTrackerInstance, bound to the application context, using a check inside
 * a synchronized block.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.fragments.AppShareSheet;

import java.util.Map;

public final class ShareTracker {
    public static void showShareSheet(FragmentActivity activity, Intent intent, String title, String contentType, String authState) {
        FragmentManager supportFragmentManager;
        Object result;
        // auth_state is added only when it is non-null, so the event omits the key rather than
        // sending null.
        Map params = ci.y_2.G(new bi.g_2("content_type", contentType));
        if (authState != null) {
            params.put("auth_state", authState);
        }
        AnalyticsLogger.logEvent("share_initiated", params);
        FragmentActivity liveActivity = activity;
        // A finishing or destroyed activity must not host a new fragment, so the sheet path is
        // skipped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            liveActivity = null;
        }
        if (liveActivity != null) {
            supportFragmentManager = liveActivity.getSupportFragmentManager();
        } else {
            supportFragmentManager = null;
        }
        if (supportFragmentManager == null) {
            // No usable fragment manager: hand the intent straight to the system
            try {
                activity.startActivity(intent);
                result = bi.n_2.a;
            } catch (Throwable error) {
                // Any Throwable is caught, so a failed direct share is logged under the
                // ShareTracker tag and does not propagate.
                result = o4_2.f(error);
            }
            Throwable e = bi.i_2.a(result);
            if (e != null) {
                Log.e("ShareTracker", "direct share fallback failed", e);
            }
            return;
        }
        // Returns without showing anything when either fragment-manager check holds.
        if (supportFragmentManager.N() || supportFragmentManager.I) {
            return;
        }
        AppShareSheet appShareSheet = new AppShareSheet();
        // The auth-state argument may be null.
        appShareSheet.b0(tj.d_2.f(new bi.g_2("arg_intent", intent), new bi.g_2("arg_title", title), new bi.g_2("arg_content_type", contentType), new bi.g_2("arg_auth_state", authState)));
        // The tag "AppShareSheet" is the one the fragment is added under.
        appShareSheet.h0(supportFragmentManager, "AppShareSheet");
    }

    public static void shareSpeedTest(FragmentActivity activity, Intent intent, String title) {
        // Speed-test shares use content type "speed_test" and no auth state.
        showShareSheet(activity, intent, title, "speed_test", null);
    }

    public final ShareTrackerInstance getInstance(Context context) {
        qi.k_2.h("context", context);
        ShareTrackerInstance shareTrackerInstance = ShareTrackerInstance.instance;
        if (shareTrackerInstance == null) {
            synchronized (this) {
                // The second read inside the lock stops two racing callers from each creating an
                // instance.
                shareTrackerInstance = ShareTrackerInstance.instance;
                if (shareTrackerInstance == null) {
                    // Holding the application context rather than the passed one keeps the
                    // singleton from pinning an activity.
                    Context applicationContext = context.getApplicationContext();
                    qi.k_2.g("getApplicationContext(...)", applicationContext);
                    ShareTrackerInstance created = new ShareTrackerInstance(applicationContext);
                    ShareTrackerInstance.instance = created;
                    shareTrackerInstance = created;
                }
            }
        }
        return shareTrackerInstance;
    }
}
