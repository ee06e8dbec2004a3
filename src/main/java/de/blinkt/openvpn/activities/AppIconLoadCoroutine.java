package de.blinkt.openvpn.activities;

import com.google.android.gms.internal.measurement.o4_2;

import basics.FailureResult;
import basics.UnitValue;
import continuation.ContinuationHandle;
import coroutine.SuspendBody;
import lambdas.Lambda2;
import scope.WorkScope;
import suspension.SuspendState;

/**
 * Loads the icon of an installed app by package name, and returns the icon or null.
 */
public final class AppIconLoadCoroutine extends SuspendBody implements Lambda2 {
    public Object scope;
    public final SplitTunnelAppsActivity activity;
    public final String packageName;

    public AppIconLoadCoroutine(SplitTunnelAppsActivity activity, String packageName, ContinuationHandle continuation) {
        super(2, continuation);
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        AppIconLoadCoroutine appIconLoadCoroutine = new AppIconLoadCoroutine(this.activity, this.packageName, continuation);
        // Keeps the scope passed to create so invokeSuspend can read it.
        appIconLoadCoroutine.scope = obj;
        return appIconLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the Unit-returning coroutines here, this returns the icon or null directly.
        return ((AppIconLoadCoroutine) create((WorkScope) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object applicationIcon;
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        WorkScope workScope = (WorkScope) this.scope;
        // A throw from the lookup, such as an unknown package, is caught here. A FailureResult is
        // then returned to the caller as null.
        try {
            applicationIcon = this.activity.getPackageManager().getApplicationIcon(this.packageName);
        } catch (Throwable th) {
            applicationIcon = o4_2.f(th);
        }
        if (applicationIcon instanceof FailureResult) {
            return null;
        }
        return applicationIcon;
    }
}
