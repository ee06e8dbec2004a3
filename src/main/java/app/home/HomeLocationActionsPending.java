/*
 * The members and kinds of app.home.HomeLocationActions (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into HomeLocationActions when what it uses comes in.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import anim.RefreshAnimatorListener;

final class HomeLocationActionsPending {

    // cases of: public final Object invoke(Object obj)
    public final Object invoke(Object obj) {
        switch (kind) {
            case 1:
                Boolean isLoading = (Boolean) obj;
                ArrayList<RecentServer> arrayList3 = HomeFragment.sessionEvents;
                // Only Boolean.TRUE counts as loading; null and false both take the finished path.
                if (Intrinsics.areEqual(isLoading, Boolean.TRUE)) {
                    View view = fragment.refreshButton;
                    // Nothing happens while the refresh button is not bound.
                    if (view != null) {
                        view.setEnabled(false);
                        // Clearing the flag cancels any finish request left from an earlier load
                        // that is still spinning.
                        fragment.refreshFinishRequested = false;
                        Animator refreshAnimator = fragment.refreshAnimator;
                        // A spin already running is reused, so repeated loading events never stack
                        // animators.
                        if (refreshAnimator == null || !refreshAnimator.isRunning()) {
                            ImageButton imageButton = fragment.refreshButton;
                            if (imageButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRefreshCountries");
                                throw null;
                            }
                            // One full turn every 800 ms, restarting in linear motion without end
                            // until stopped elsewhere.
                            ObjectAnimator duration = ObjectAnimator.ofFloat(imageButton, View.ROTATION, 0.0f, 360.0f).setDuration(800L);
                            duration.setRepeatCount(-1);
                            duration.setRepeatMode(1);
                            duration.setInterpolator(new LinearInterpolator());
                            duration.addListener(new RefreshAnimatorListener(7, fragment));
                            duration.start();
                            fragment.refreshAnimator = duration;
                            return unit;
                        }
                        return unit;
                    }
                } else {
                    Animator refreshAnimator2 = fragment.refreshAnimator;
                    if (refreshAnimator2 != null && refreshAnimator2.isRunning()) {
                        // Let the running spin finish before resetting the button.
                        fragment.refreshFinishRequested = true;
                    } else {
                        // With no spin running, the button is reset at once: upright and enabled
                        // again.
                        View view2 = fragment.refreshButton;
                        if (view2 != null) {
                            view2.setRotation(0.0f);
                            ImageButton imageButton2 = fragment.refreshButton;
                            if (imageButton2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRefreshCountries");
                                throw null;
                            }
                            imageButton2.setEnabled(true);
                            return unit;
                        }
                    }
                }
                return unit;
        }
    }

}
