/*
 * A coroutine body that returns ServerInfo.getCountry for the stored context without suspending.
 * create() builds a fresh copy with the same fragment and context bound to the new continuation,
 * and invoke() runs that copy at once with Unit as the incoming result, so the caller gets the
 * country straight back.
 */
package app.home;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import bi.Unit;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import fi.Continuation;
import gi.CoroutineSingletons;
import hi.SuspendLambda;
import nh.ServerInfo;
import pi.Function2;

/** Suspend block that returns the country for {@link #context}. */
public final class NetworkStatusCoroutine extends SuspendLambda implements Function2 {
    public final HomeVariantAFragment fragment;
    public final Context context;

    public NetworkStatusCoroutine(HomeVariantAFragment fragment, Context context, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is ignored; each run works on its own copy.
        return new NetworkStatusCoroutine(fragment, context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NetworkStatusCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        return ServerInfo.getCountry(context);
    }
}
