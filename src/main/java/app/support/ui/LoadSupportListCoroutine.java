/*
 * Coroutine body for the support list fragment. When run, it passes a new ListEventCollector and a
 * new FragmentStateCollector, both for the same fragment, to the scope it was created with. create
 * copies the fragment into a fresh instance and stores the scope. invoke chains create and
 * invokeSuspend.
 */
package app.support.ui;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import aj.c0_2;

import bi.n_2;

import fi.f_2;

import hi.j_2;

import pi.p_2;

public final class LoadSupportListCoroutine extends j_2 implements p_2 {
    public final SupportListFragment fragment;

    /**
     * Set only by create. invokeSuspend casts it to c0_2, so it must be filled before the body
     * runs.
     */
    public Object scope;

    public LoadSupportListCoroutine(SupportListFragment fragment, f_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final f_2 create(Object scope, f_2 completion) {
        LoadSupportListCoroutine coroutine = new LoadSupportListCoroutine(this.fragment, completion);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadSupportListCoroutine) this.create((c0_2) scope, (f_2) completion)).invokeSuspend(n_2.a);
    }

    // Starts both fragment collectors in the given scope.
    @Override
    public final Object invokeSuspend(Object result) {
        gi.a_2 suspended = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        c0_2 scope = (c0_2) this.scope;
        aj.l_2.o(scope, null, 0, new ListEventCollector(this.fragment, null), 3);
        aj.l_2.o(scope, null, 0, new FragmentStateCollector(this.fragment, null), 3);
        // No step here returns COROUTINE_SUSPENDED, so the body completes right after the two
        // calls.
        return n_2.a;
    }
}
