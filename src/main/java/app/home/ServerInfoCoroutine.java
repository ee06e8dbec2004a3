/*
 * A coroutine body that reads the country, the picked server and the live server from ServerInfo
 * for the stored context and returns them as a Pair, with no suspension point. create() copies
 * fragment and context into a fresh instance bound to the new continuation, and invoke() runs that
 * copy at once with Unit.
 */
package app.home;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import a6.Outlines;
import bi.Pair;
import bi.Unit;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import fi.Continuation;
import gi.CoroutineSingletons;
import hi.SuspendLambda;
import nh.ServerInfo;
import pi.Function2;

/**
 * Suspend block that returns the country together with a short
 * "pick=..., live=..." description of the selected and live servers.
 */
public final class ServerInfoCoroutine extends SuspendLambda implements Function2 {
    public final HomeVariantAFragment fragment;
    public final Context context;

    public ServerInfoCoroutine(HomeVariantAFragment fragment, Context context, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored.
        return new ServerInfoCoroutine(fragment, context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerInfoCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        Context context = this.context;
        String country = ServerInfo.getCountry(context);
        String picked = ServerInfo.getPickedServer(context);
        String live = ServerInfo.getLiveServer(context);
        // For example picked "de1" and no live server give "pick=de1, live=none"; only a null live
        // value is replaced.
        String detail = Outlines.concat("pick=", picked, ", live=", live == null ? "none" : live);
        // The first element is the country and the second is the detail text.
        return new Pair(country, detail);
    }
}
