/*
 * A coroutine body that starts the paywall activity from MainActivity, but only while that
 * activity is still alive.
 */
package de.blinkt.openvpn.activities;

import paywall.PaywallIntents;
import kotlin.ResultKt;

public final class PaywallLauncher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public PaywallLauncher(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PaywallLauncher(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Unlike the other coroutine classes here, invoke ignores what invokeSuspend returns and
        // always returns Unit.
        PaywallLauncher launcher = (PaywallLauncher) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        boolean finishing = mainActivity.isFinishing();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Both checks stop the launch when the coroutine runs after the activity has started
        // finishing or has been destroyed.
        if (!finishing && !mainActivity.isDestroyed()) {
            mainActivity.startActivity(PaywallIntents.create(mainActivity, false, null, null, 30));
        }
        return unit;
    }
}
