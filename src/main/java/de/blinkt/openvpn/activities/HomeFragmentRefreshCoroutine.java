/*
 * Coroutine body that forwards an enabled flag to MainActivity's home fragment by calling its
 * refresh method. invoke creates a fresh instance for the given continuation, runs invokeSuspend
 * once and returns Unit, and the body never suspends. The activity's homeFragment must already be
 * assigned: an unset field raises an uninitialized-property exception, while a fragment of another
 * type is skipped without error.
 */
package de.blinkt.openvpn.activities;


import de.blinkt.openvpn.feature.home.HomeFragment;
import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class HomeFragmentRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean enabled;

    /**
     * enabled is captured at construction and copied into each new instance that create makes.
     */
    public HomeFragmentRefreshCoroutine(MainActivity mainActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.enabled = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeFragmentRefreshCoroutine(this.activity, this.enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HomeFragmentRefreshCoroutine homeFragmentRefreshCoroutine = (HomeFragmentRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        homeFragmentRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Fragment fragment = mainActivity.homeFragment;
        HomeFragment homeFragment = null;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeFragment");
            throw null;
        }
        // The instanceof check leaves homeFragment null for any other fragment type, so refresh is
        // called only on an actual HomeFragment.
        if (fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (homeFragment != null) {
            homeFragment.refresh(this.enabled);
        }
        return Unit.INSTANCE;
    }
}
