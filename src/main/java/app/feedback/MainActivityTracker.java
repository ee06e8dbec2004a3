/*
 * Activity lifecycle callbacks that keep FeedbackSheetController.activityRef pointing at the most
 * recently resumed MainActivity and clear it when that same activity is destroyed. All other
 * callbacks only check their arguments.
 */
package app.feedback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.blinkt.openvpn.activities.MainActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Reference reference = FeedbackSheetController.activityRef;
        // The comparison is by identity. Destroying some other activity leaves the reference
        // alone, and so does a reference whose target was already collected, because null never
        // equals the non-null activity.
        if ((reference != null ? (MainActivity) reference.get() : null) == activity) {
            FeedbackSheetController.activityRef = null;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity instanceof MainActivity) {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.INSTANCE;
            // A weak reference lets the activity be garbage-collected even while the controller
            // still holds this field.
            FeedbackSheetController.activityRef = new WeakReference(activity);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
