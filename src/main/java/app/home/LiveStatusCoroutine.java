/*
 * Looks up the active VPN protocol for a stored Context as a coroutine body and returns it as the
 * coroutine's result.
 */
package app.home;

import android.content.Context;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import vpn.VpnProtocols;

// Coroutine body that reads the active protocol for [context].
public final class LiveStatusCoroutine extends SuspendLambda implements Function2 {
    public final HomeVariantAFragment fragment;
    public final Context context;

    public LiveStatusCoroutine(HomeVariantAFragment homeVariantAFragment, Context context, Continuation continuation) {
        super(2, continuation);
        this.fragment = homeVariantAFragment;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The fragment and context are both passed into the new instance, so the started coroutine
        // sees the same captured values.
        return new LiveStatusCoroutine(this.fragment, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException.
        return ((LiveStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        // The lookup runs on whatever dispatcher the caller starts this on; nothing here suspends
        // or switches threads.
        return VpnProtocols.getActiveProtocol(this.context);
    }
}
