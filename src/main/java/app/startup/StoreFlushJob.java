/*
 * Flushes the outbox manager's queue file in a coroutine body and, when the flush reports true,
 * launches a send on the same manager. The manager is looked up from the scheduler for the
 * application on each run. A throwable from the flush is turned into a failure and then into
 * false, so no send starts and the coroutine still returns Unit.
 */
package app.startup;

import android.app.Application;

import coroutines.CoroutineScope;

import core.Failure;
import core.Unit;

import coroutines.internal.CoroutineSingletons;

import app.outbox.OutboxSyncManager;

import continuations.Continuation;

import lambdas.SuspendLambda;

import functions.Function2;

import ri.ResultKt;

/**
 * Flushes the outbox queue file and starts a send when the flush returns true. A failed flush counts as
 * false.
 */
public final class StoreFlushJob extends SuspendLambda implements Function2 {
    /**
     * Receiver scope, set by create.
     */
    public Object scope;

    public StoreFlushJob(Application application, Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        StoreFlushJob job = new StoreFlushJob(application, continuation);
        job.scope = value;
        return job;
    }

    /**
     * Creates a fresh instance and runs its body immediately; the body returns Unit on every path.
     */
    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((StoreFlushJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.instance);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        OutboxSyncManager manager = OutboxSyncManager.Scheduler.instanceFor(application);
        try {
            result = manager.queueFile.flush();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Substituting false for a failure keeps the Boolean cast below from throwing.
        Boolean bool = Boolean.FALSE;
        if (result instanceof Failure) {
            result = bool;
        }
        if (((Boolean) result).booleanValue()) {
            manager.launchSend();
        }
        return Unit.instance;
    }

    public final Application application;
}
