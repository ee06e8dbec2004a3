/*
 * Hides the bottom navigation while a fragment tagged SupportList passes the visibility check, and
 * re-evaluates on every back-stack change. lastVisibility is the shared state: non-null means this
 * listener hid the bar, which makes each restore happen once per hide. On restore a FeedbackApi is
 * created and, if that succeeds, passed in a CurveBuilder to aj.l_2.o together with the activity.
 */
package support;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.s0_2;

import ci.m_2;

import com.google.android.gms.internal.measurement.o4_2;

import io.securevpn.android.R;

import java.lang.ref.WeakReference;

import feedback.FeedbackApi;
import feedback.FeedbackApiFactory;

public final class BottomNavVisibilityListener implements FragmentManager.OnBackStackChangedListener {
    /**
     * Held weakly so the listener does not keep the activity alive; once cleared, updates do
     * nothing.
     */
    public final WeakReference activityRef;
    /**
     * Null while the bar is not hidden by this listener; set to 0 (View.VISIBLE) on hide, so a
     * restore always shows the bar.
     */
    public Integer lastVisibility;

    public BottomNavVisibilityListener(WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    // Hides the bottom navigation while the support list is visible and restores it afterwards.
    public final void updateBottomNavVisibility() {
        FragmentActivity activity = (FragmentActivity) this.activityRef.get();
        if (activity != null) {
            View bottomNav = activity.findViewById(R.id.bottomNavigation);
            if (bottomNav != null) {
                bi.j_2 logger = SupportRouter.logger;
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                m_2.h("getSupportFragmentManager(...)", supportFragmentManager);
                Fragment supportList = supportFragmentManager.C("SupportList");
                // Restore branch: taken when no SupportList fragment is found or the found one
                // fails the x() check.
                if (supportList == null || !supportList.x()) {
                    Integer num = this.lastVisibility;
                    if (num != null) {
                        int visibility = num.intValue();
                        // Cleared before restoring so later back-stack events neither restore
                        // again nor repeat the feedback step.
                        this.lastVisibility = null;
                        bottomNav.setVisibility(visibility);
                        Object result;
                        try {
                            result = FeedbackApiFactory.create();
                        } catch (Throwable th) {
                            result = o4_2.f(th);
                        }
                        // A thrown creation error is caught above and that outcome becomes null
                        // here, so the feedback step is skipped instead of the error propagating.
                        FeedbackApi feedbackApi = (FeedbackApi) (result instanceof bi.h ? null : result);
                        if (feedbackApi != null) {
                            aj.l_2.o(s0_2.c(activity), null, 0, new CurveBuilder(feedbackApi, null), 3);
                        }
                    }
                } else {
                    // Only the first hide records a value; later hides keep it.
                    if (this.lastVisibility == null) {
                        this.lastVisibility = 0;
                    }
                    // 8 is View.GONE, so the bar also gives up its layout space.
                    bottomNav.setVisibility(8);
                }
            }
        }
    }

    @Override
    public final void onBackStackChanged() {
        updateBottomNavVisibility();
    }
}
