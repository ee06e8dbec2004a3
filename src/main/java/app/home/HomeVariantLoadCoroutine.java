/*
 * Coroutine body that returns VpnProtocols.getActiveProtocol for the stored context. create
 * rebuilds the coroutine with the same fragment and context for each new continuation, and invoke
 * runs the body at once, with no suspension point.
 */
package app.home;

import android.content.Context;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import vpn.VpnProtocols;

public final class HomeVariantLoadCoroutine extends ii.j_2 implements qi.p_2 {
    public final HomeVariantAFragment fragment;
    public final Context context;

    public HomeVariantLoadCoroutine(HomeVariantAFragment homeVariantAFragment, Context context, gi.f_2 continuation) {
        this.fragment = homeVariantAFragment;
        this.context = context;
        super(2, continuation);
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new HomeVariantLoadCoroutine(this.fragment, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((HomeVariantLoadCoroutine) create((bj.c0_2) obj, (gi.f_2) completion)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        // The body does not switch threads itself, so the lookup runs on whatever dispatcher
        // launched the coroutine.
        return VpnProtocols.getActiveProtocol(this.context);
    }
}
