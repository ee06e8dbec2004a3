package de.blinkt.openvpn.activities;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import app.update.UpdateBadge;

/**
 * Startup coroutine that refreshes the update badge. It has no suspension point, so it finishes in
 * a single invokeSuspend call.
 */
public final class MainActivityStartupCoroutine extends hi.j_2 implements pi.p_2 {
    public final MainActivity activity;

    public MainActivityStartupCoroutine(MainActivity mainActivity, fi.f_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainActivityStartupCoroutine) create((aj.c0_2) obj, (fi.f_2) obj2)).invokeSuspend(bi.n_2.a);
    }

    @Override
    public final fi.f_2 create(Object obj, fi.f_2 continuation) {
        return new MainActivityStartupCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        gi.a_2 coroutineSingletons = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        // The application context is used so the badge update does not hold on to the activity.
        Context applicationContext = this.activity.getApplicationContext();
        qi.k_2.g("getApplicationContext(...)", applicationContext);
        UpdateBadge.updateBadge(applicationContext);
        return bi.n_2.a;
    }
}
