/*
 * Starts a share from an activity. It logs a share_initiated analytics event, then either shows an
 * AppShareSheet carrying the intent, title, content type and auth state, or starts the intent
 * directly when the activity has no usable fragment manager. It also hands out the single
 * NotificationStore, created lazily from the application context.
 */
package app.shared;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.collections.MapsKt;
import de.blinkt.openvpn.fragments.AppShareSheet;

import java.util.Map;
import kotlin.Pair;
import androidx.core.os.BundleKt;

public final class ShareTracker {
    public static void launchShareSheet(FragmentActivity activity, Intent intent, String title,
                                         String contentType, String authState) {
        Map<String, Object> shareProps = MapsKt.mutableMapOf(
                new Pair("content_type", contentType));
        if (authState != null) shareProps.put("auth_state", authState);
        // Logged before any state check, so the event is recorded even when nothing ends up shown.
        // auth_state is added only when non-null.
        Analytics.logEvent("share_initiated", shareProps);
        // A finishing or destroyed activity yields no fragment manager, which sends the call down
        // the direct startActivity path.
        FragmentActivity c = (activity.isFinishing() || activity.isDestroyed()) ? null : activity;
        FragmentManager fragmentManager = c == null ? null : c.getSupportFragmentManager();
        if (fragmentManager == null) {
            Object directResult;
            try {
                // A failure from startActivity, such as no app handling the intent, is caught and
                // logged rather than thrown.
                activity.startActivity(intent);
                directResult = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                directResult = kotlin.ResultKt.createFailure(th);
            }
            Throwable directError = directResult instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) directResult).exception : null;
            if (directError != null) Log.e("ShareTracker", "direct share fallback failed", directError);
            return;
        }
        // Returns silently, showing nothing, when the manager has saved its state or is destroyed.
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) return;
        AppShareSheet sheet = new AppShareSheet();
        // arg_auth_state is put even when authState is null.
        sheet.setArguments(BundleKt.bundleOf(new Pair("arg_intent", intent), new Pair("arg_title", title), new Pair("arg_content_type", contentType), new Pair("arg_auth_state", authState)));
        sheet.show(fragmentManager, "AppShareSheet");
    }

    public static void shareSpeedTest(FragmentActivity activity, Intent intent, String title) {
        launchShareSheet(activity, intent, title, "speed_test", null);
    }

    public final NotificationStore getInstance(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        NotificationStore i = NotificationStore.instance;
        if (i == null) {
            // Double-checked creation: the unlocked read serves the common case, and the recheck
            // under the NotificationStore.Companion lock stops two racing callers from each
            // building a store.
            synchronized (NotificationStore.Companion) {
                i = NotificationStore.instance;
                if (i == null) {
                    // The application context is stored so the singleton doesn't hold on to the
                    // calling activity.
                    Context alive = context.getApplicationContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alive, "getApplicationContext(...)");
                    i = new NotificationStore(alive);
                    NotificationStore.instance = i;
                }
            }
        }
        return i;
    }
}
