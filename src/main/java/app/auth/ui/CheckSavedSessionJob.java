package app.auth.ui;

import android.content.Context;

import account2.AccountDeletionStore;
import account2.DeletionRecord;
import base.Unit;
import continuation.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import ri.Intrinsics;
import ri.ResultKt;
import lambdas.SuspendLambda;
import coroutines.internal.CoroutineSingletons;

/**
 * Returns the email of a pending account deletion, or null if there is none.
 */
public final class CheckSavedSessionJob extends SuspendLambda implements Function2 {
    public final Context context;

    public CheckSavedSessionJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckSavedSessionJob(this.context, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckSavedSessionJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        DeletionRecord pendingDeletion;
        // The body has no suspension points. It runs to completion on whichever dispatcher
        // launched it, so any storage read happens there.
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered on resume is rethrown before any work starts.
        ResultKt.throwOnFailure(obj);
        int version = AccountDeletionStore.STORAGE_VERSION;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        pendingDeletion = AccountDeletionStore.getPendingDeletion(context);
        if (pendingDeletion != null) {
            return pendingDeletion.email;
        }
        return null;
    }
}
