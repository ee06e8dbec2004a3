package de.blinkt.openvpn.activities;

import com.google.android.gms.internal.measurement.o4_2;

import basics.UnitValue;
import continuation.ContinuationHandle;
import coroutine.SuspendBody;
import home.HomeFragment;
import intrinsics.Checks;
import lambdas.Lambda2;
import scope.WorkScope;
import suspension.SuspendState;

/**
 * Passes the enabled flag to the home fragment's refresh, but only when the home slot holds a
 * HomeFragment.
 */
public final class HomeFragmentRefreshCoroutine extends SuspendBody implements Lambda2 {
    public final MainActivity activity;
    public final boolean enabled;

    public HomeFragmentRefreshCoroutine(MainActivity mainActivity, boolean z, ContinuationHandle continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.enabled = z;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        // Copies the activity and the flag into a new instance, so each run has its own.
        return new HomeFragmentRefreshCoroutine(this.activity, this.enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ignores what invokeSuspend returns and always gives back Unit.
        HomeFragmentRefreshCoroutine homeFragmentRefreshCoroutine = (HomeFragmentRefreshCoroutine) create((WorkScope) obj, (ContinuationHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        homeFragmentRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        MainActivity mainActivity = this.activity;
        // An unset homeFragment throws. A set fragment of another type is skipped without error.
        androidx.fragment.app.w_2 fragment = mainActivity.homeFragment;
        HomeFragment homeFragment = null;
        if (fragment == null) {
            Checks.throwUninitialized("homeFragment");
            throw null;
        }
        if (fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (homeFragment != null) {
            homeFragment.refresh(this.enabled);
        }
        return UnitValue.INSTANCE;
    }
}
