/*
 * Flushes the outbox manager's queue file in a coroutine body and, when the flush reports true,
 * launches a send on the same manager. The manager is looked up from the scheduler for the
 * application on each run. A throwable from the flush is turned into a failure and then into
 * false, so no send starts and the coroutine still returns Unit.
 */
package app.startup;

import android.app.Application;




import app.outbox.OutboxSyncManager;
import kotlin.Result;





/**
 * Flushes the outbox queue file and starts a send when the flush returns true. A failed flush counts as
 * false.
 */
public final class StoreFlushJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Receiver scope, set by create.
     */
    public Object scope;

    public StoreFlushJob(Application application, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        StoreFlushJob job = new StoreFlushJob(application, continuation);
        job.scope = value;
        return job;
    }

    /**
     * Creates a fresh instance and runs its body immediately; the body returns Unit on every path.
     */
    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((StoreFlushJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        OutboxSyncManager manager = OutboxSyncManager.Scheduler.instanceFor(application);
        try {
            result = manager.queueFile.hasRetryableItems();
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // Substituting false for a failure keeps the Boolean cast below from throwing.
        Boolean bool = Boolean.FALSE;
        if (result instanceof Result.Failure) {
            result = bool;
        }
        if (((Boolean) result).booleanValue()) {
            manager.launchSend();
        }
        return kotlin.Unit.INSTANCE;
    }

    public final Application application;
}
