package de.blinkt.openvpn.activities;

import base.Unit;
import com.google.android.gms.internal.measurement.o4_2;
import continuations.Continuation;
import functions.Function2;
import paywall.PaywallIntents;
import suspending.SuspendLambda;

public final class PaywallLauncher extends SuspendLambda implements Function2 {
    public final MainActivity activity;

    public PaywallLauncher(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PaywallLauncher(this.activity, continuation);
    }

    /**
     * Always returns Unit and discards what invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PaywallLauncher launcher = (PaywallLauncher) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        o4_2.x(result);
        MainActivity mainActivity = this.activity;
        boolean finishing = mainActivity.isFinishing();
        Unit unit = Unit.INSTANCE;
        // Nothing launches while the activity is finishing or destroyed, so the paywall never
        // opens on top of an activity that is going away.
        if (!finishing && !mainActivity.isDestroyed()) {
            mainActivity.startActivity(PaywallIntents.create(mainActivity, false, null, null, 30));
        }
        return unit;
    }
}
