/*
 * Function called with a Throwable that ignores the error and asks
 * InstallReferrerFetcher.closeReferrerConnection to finish the referrer request with no details.
 * It passes along the shared flag, callback holder, continuation, context and executor it was
 * built with.
 */
package app.installreferrer;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;

/**
 * Callback invoked with a Throwable; closes the referrer connection without a result.
 */
public final class ReferrerRetryCallback implements Function1 {
    public final java.util.concurrent.atomic.AtomicBoolean $finished;
    public final Ref.ObjectRef $callback;
    public final CancellableContinuation $scope$inlined;
    public final android.content.Context $context;
    public final java.util.concurrent.ExecutorService $executor;

    /**
     * The CoroutineScope argument is not stored; the other five are kept for the close call.
     */
    public ReferrerRetryCallback(android.content.Context context, CancellableContinuation scope, CoroutineScope coroutineScope, java.util.concurrent.ExecutorService executorService, java.util.concurrent.atomic.AtomicBoolean atomicBoolean, Ref.ObjectRef callback) {
        this.$finished = atomicBoolean;
        this.$callback = callback;
        this.$scope$inlined = scope;
        this.$context = context;
        this.$executor = executorService;
    }

    @Override // Function1
    public final java.lang.Object invoke(java.lang.Object obj) {
        java.lang.Throwable error = (java.lang.Throwable) obj;
        app.installreferrer.InstallReferrerFetcher.closeReferrerConnection(
            this.$finished,
            this.$callback,
            this.$scope$inlined,
            this.$context,
            this.$executor,
            null);
        // Returns Unit, as Kotlin's Function1 contract requires for a void-like result.
        return Unit.INSTANCE;
    }
}
