package de.blinkt.openvpn.fragments.antivirus;

import app.support2.DohService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Same as PrimaryDohCoroutine, but queries the provider's fallbackHost.
 */
public final class FallbackDohCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DohService dohClient;
    public final DohProvider provider;
    public final String host;

    public FallbackDohCoroutine(DohService dohService, DohProvider dohProvider, String host, Continuation continuation) {
        super(2, continuation);
        this.dohClient = dohService;
        this.provider = dohProvider;
        this.host = host;
    }

    /**
     * Each start gets a fresh instance holding the same client, provider and host.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DohService dohService = this.dohClient;
        DohProvider dohProvider = this.provider;
        String str = this.host;
        return new FallbackDohCoroutine(dohService, dohProvider, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FallbackDohCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DohService dohService = this.dohClient;
        // Any exception from query propagates to the caller; nothing is caught here.
        return dohService.query(this.provider.fallbackHost, this.host);
    }
}
