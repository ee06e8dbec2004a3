/*
 * Coroutine body built like PrimaryDohCoroutine, except that it queries the provider's
 * fallbackHost for the captured host name and returns the DohService result directly. create
 * copies the three captured fields into a fresh instance bound to the given continuation. invoke
 * builds such an instance and runs its body at once.
 */
package de.blinkt.openvpn.fragments.antivirus;

import app.support2.DohService;

public final class FallbackDohCoroutine extends ii.j_2 implements qi.p_2 {
    public final DohService dohClient;
    public final DohProvider provider;
    public final String host;

    public FallbackDohCoroutine(DohService dohService, DohProvider dohProvider, String host, gi.f_2 continuation) {
        super(2, continuation);
        this.dohClient = dohService;
        this.provider = dohProvider;
        this.host = host;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        DohService dohService = this.dohClient;
        DohProvider dohProvider = this.provider;
        String str = this.host;
        return new FallbackDohCoroutine(dohService, dohProvider, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FallbackDohCoroutine) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        DohService dohService = this.dohClient;
        return dohService.query(this.provider.fallbackHost, this.host);
    }
}
