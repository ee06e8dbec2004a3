/*
 * Receives the binding callbacks for the install referrer service and sends every one of them to
 * InstallReferrerFetcher.closeReferrerConnection with the same five captured values. Only
 * onServiceConnected can supply a result, which it reads over the new binder. A null binding, a
 * disconnect or any failure passes null instead.
 */
package app.installreferrer;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;

/**
 * ServiceConnection that reads the install referrer once the service is connected
 * and hands the result, or null, on to the referrer connection closer.
 */
public final class ReferrerServiceConnection implements android.content.ServiceConnection {
    public final android.content.Context $context;
    public final java.util.concurrent.ExecutorService $executor;
    public final java.util.concurrent.atomic.AtomicBoolean $finished;
    public final Ref.ObjectRef $callback;
    public final CancellableContinuation $scope$inlined;

    /**
     * The CoroutineScope argument is dropped; context, continuation, executor, flag and callback
     * holder are kept for the close calls.
     */
    public ReferrerServiceConnection(android.content.Context context, CancellableContinuation scope, CoroutineScope coroutineScope, java.util.concurrent.ExecutorService executorService, java.util.concurrent.atomic.AtomicBoolean atomicBoolean, Ref.ObjectRef callback) {
        this.$context = context;
        this.$finished = atomicBoolean;
        this.$callback = callback;
        this.$scope$inlined = scope;
        this.$executor = executorService;
    }

    /**
     * Called when the service returns no binder, so there is nothing to query.
     */
    @Override // android.content.ServiceConnection
    public final void onNullBinding(android.content.ComponentName componentName) {
        app.installreferrer.InstallReferrerFetcher.closeReferrerConnection(
            this.$finished,
            this.$callback,
            this.$scope$inlined,
            this.$context,
            this.$executor,
            null);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(android.content.ComponentName componentName, android.os.IBinder iBinder) {
        android.content.Context context = this.$context;
        Object result;
        try {
            // A null context throws here and is caught below, ending in a null result rather than
            // a crash.
            Intrinsics.checkNotNull(context);
            result = ReferrerFetcher.fetchReferrer(context, iBinder);
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        // A Result.Failure marker becomes null, so closeReferrerConnection receives either details
        // or null, never an exception.
        ReferrerDetails referrerDetails = (app.installreferrer.ReferrerDetails) (result instanceof Result.Failure ? null : result);
        app.installreferrer.InstallReferrerFetcher.closeReferrerConnection(
            this.$finished,
            this.$callback,
            this.$scope$inlined,
            this.$context,
            this.$executor,
            referrerDetails);
    }

    /**
     * The service process went away; close with no details.
     */
    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(android.content.ComponentName componentName) {
        app.installreferrer.InstallReferrerFetcher.closeReferrerConnection(
            this.$finished,
            this.$callback,
            this.$scope$inlined,
            this.$context,
            this.$executor,
            null);
    }
}
