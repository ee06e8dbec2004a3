/*
 * Keeps the shared ForegroundActivityHolder.activityRef pointing at the most recently resumed
 * Activity. A resume replaces the reference, and a pause clears it only for the Activity it holds.
 * The other callbacks only check their arguments for null.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.ForegroundActivityHolder;

import de.blinkt.openvpn.ui.TransientHostActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;


/**
 * Tracks the resumed Activity in a WeakReference, so no Activity is leaked. The reference is cleared when
 * that Activity pauses. [[de.blinkt.openvpn.ui.TransientHostActivity]] is never tracked.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        // Clears only when the paused Activity is the one held, so a pause that arrives after
        // another Activity has resumed does not wipe the newer reference. A reference whose
        // Activity was already collected yields null and never matches.
        Reference reference = ForegroundActivityHolder.activityRef;
        if ((reference != null ? (Activity) reference.get() : null) == activity) {
            ForegroundActivityHolder.activityRef = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        // Returning early leaves the previously tracked Activity in place.
        if (activity instanceof TransientHostActivity) {
            return;
        }
        // Replaced on every other resume, so the holder reflects the last non-transient Activity
        // to resume.
        ForegroundActivityHolder.activityRef = new WeakReference(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
