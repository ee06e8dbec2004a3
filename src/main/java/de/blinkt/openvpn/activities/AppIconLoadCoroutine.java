/*
 * Coroutine body that loads one package's application icon through the activity's PackageManager,
 * returning null instead of throwing when the lookup fails. create copies the activity and package
 * name into a fresh instance bound to the new continuation and stores the scope on it. invoke runs
 * that copy straight through invokeSuspend, and the body has no suspension points.
 */
package de.blinkt.openvpn.activities;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppIconLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final SplitTunnelAppsActivity activity;
    public final String packageName;

    public AppIconLoadCoroutine(SplitTunnelAppsActivity activity, String packageName, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AppIconLoadCoroutine appIconLoadCoroutine = new AppIconLoadCoroutine(this.activity, this.packageName, continuation);
        // The scope is stored here so that invokeSuspend can read it back as a CoroutineScope.
        appIconLoadCoroutine.scope = obj;
        return appIconLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppIconLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object applicationIcon;
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with is a Result failure, following the standard
        // coroutine contract.
        ResultKt.throwOnFailure(obj);
        CoroutineScope workScope = (CoroutineScope) this.scope;
        try {
            applicationIcon = this.activity.getPackageManager().getApplicationIcon(this.packageName);
        } catch (Throwable th) {
            applicationIcon = ResultKt.createFailure(th);
        }
        if (applicationIcon instanceof Failure) {
            return null;
        }
        return applicationIcon;
    }
}
