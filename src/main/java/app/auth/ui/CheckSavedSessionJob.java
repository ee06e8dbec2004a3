/*
 * Coroutine body that looks up a pending account deletion for the captured context and yields that
 * record's email, or null when none is stored. invoke builds a fresh instance bound to the
 * supplied continuation through create and runs it at once with Unit.
 */
package app.auth.ui;

import android.content.Context;

import account2.AccountDeletionStore;
import account2.DeletionRecord;

public final class CheckSavedSessionJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;

    public CheckSavedSessionJob(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CheckSavedSessionJob(this.context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, never read; the body depends on the captured context
        // alone.
        return ((CheckSavedSessionJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        DeletionRecord pendingDeletion;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; the body has no suspension point,
        // so it returns its result directly rather than the suspended marker.
        kotlin.ResultKt.throwOnFailure(obj);
        int version = AccountDeletionStore.STORAGE_VERSION;
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        pendingDeletion = AccountDeletionStore.getPendingDeletion(context);
        if (pendingDeletion != null) {
            return pendingDeletion.email;
        }
        return null;
    }
}
