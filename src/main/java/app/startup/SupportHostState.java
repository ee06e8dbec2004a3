package app.startup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import io.securevpn.android.R;

/**
 * SupportRouter's state for one host activity: the bottom navigation's visibility from before
 * support opened, given back once the support screens are popped.
 */
public final class SupportHostState implements FragmentManager.OnBackStackChangedListener {
    public final WeakReference activityRef;
    public Integer bottomNavVisibility;

    public SupportHostState(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    /** The router's set-up on a (re)created host: gives the bar back if no support screen is stacked. */
    public void attach() {
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentActivity activity = (FragmentActivity) activityRef.get();
        if (activity == null || bottomNavVisibility == null
                || activity.getSupportFragmentManager().findFragmentByTag("SupportList") != null) {
            return;
        }
        View bottomNavigation = activity.findViewById(R.id.bottomNavigation);
        if (bottomNavigation != null) {
            bottomNavigation.setVisibility(bottomNavVisibility);
        }
        bottomNavVisibility = null;
    }
}
