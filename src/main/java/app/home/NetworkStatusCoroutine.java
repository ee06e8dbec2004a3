/*
 * A coroutine body that returns ServerInfo.getCountry for the stored context without suspending.
 * create() builds a fresh copy with the same fragment and context bound to the new continuation,
 * and invoke() runs that copy at once with Unit as the incoming result, so the caller gets the
 * country straight back.
 */
package app.home;

import android.content.Context;


import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import nh.ServerInfo;
import kotlin.ResultKt;

/** Suspend block that returns the country for {@link #context}. */
public final class NetworkStatusCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final HomeVariantAFragment fragment;
    public final Context context;

    public NetworkStatusCoroutine(HomeVariantAFragment fragment, Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; each run works on its own copy.
        return new NetworkStatusCoroutine(fragment, context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NetworkStatusCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return ServerInfo.getCountry(context);
    }
}
