/*
 * Points FeedbackSheetController.activityRef at the MainActivity that was created or resumed most
 * recently, held weakly; other activities and lifecycle events leave it unchanged.
 */
package app.feedback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import de.blinkt.openvpn.activities.MainActivity
import java.lang.ref.WeakReference

/** Keeps FeedbackSheetController's activity the MainActivity that was created or resumed last. */
class FeedbackActivityCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Recording on resume as well as on create lets a MainActivity that returns to the front take
     * the reference back.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = remember(activity)
    override fun onActivityResumed(activity: Activity) = remember(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private fun remember(activity: Activity) {
        if (activity is MainActivity) FeedbackSheetController.activityRef = WeakReference(activity)
    }
}
