package app.home;

import android.content.Context;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import vpn.VpnProtocols;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body returning the active VPN protocol for the context.
 */
public final class HomeVariantLoadCoroutine extends SuspendLambda implements Function2 {
    public final HomeVariantAFragment fragment;
    public final Context context;

    public HomeVariantLoadCoroutine(HomeVariantAFragment homeVariantAFragment, Context context, Continuation continuation) {
        this.fragment = homeVariantAFragment;
        this.context = context;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeVariantLoadCoroutine(this.fragment, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((HomeVariantLoadCoroutine) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // There is no suspension point, so the body finishes in one step.
        return VpnProtocols.getActiveProtocol(this.context);
    }
}
