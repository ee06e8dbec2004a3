/*
 * Wraps a single cancel call as a Kotlin coroutine body so it can be launched in a scope. create
 * copies the manager and ticket id into a fresh instance for each run, invoke builds that instance
 * and runs it at once, and invokeSuspend makes the call without ever suspending.
 */
package app.outbox;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that hands one ticket id to the uploader's cancel. */
public final class ClearTicketsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutboxSyncManager owner;
    public final String ticketId;
    public ClearTicketsCoroutine(OutboxSyncManager outboxSyncManager, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = outboxSyncManager;
        this.ticketId = str;
    }
    @Override public final Continuation create(Object obj, Continuation continuation) {
        return new ClearTicketsCoroutine(this.owner, this.ticketId, continuation);
    }
    @Override public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, not kept; the new instance holds just the continuation,
        // manager and id.
        ClearTicketsCoroutine coroutine = (ClearTicketsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    @Override public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, before the cancel is reached.
        ResultKt.throwOnFailure(obj);
        this.owner.uploader.cancel(this.ticketId);
        return Unit.INSTANCE;
    }
}
