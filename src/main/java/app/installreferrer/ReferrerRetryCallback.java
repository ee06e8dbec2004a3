package app.installreferrer;

/**
 * Callback invoked with a Throwable; closes the referrer connection without a result.
 */
public final class ReferrerRetryCallback implements qi.l_2 {
    public final java.util.concurrent.atomic.AtomicBoolean $finished;
    public final ri.t_2 $callback;
    public final bj.k_2 $scope$inlined;
    public final android.content.Context $context;
    public final java.util.concurrent.ExecutorService $executor;

    public ReferrerRetryCallback(android.content.Context context, bj.k_2 scope, bj.c0_2 coroutineScope, java.util.concurrent.ExecutorService executorService, java.util.concurrent.atomic.AtomicBoolean atomicBoolean, ri.t_2 callback) {
        this.$finished = atomicBoolean;
        this.$callback = callback;
        this.$scope$inlined = scope;
        this.$context = context;
        this.$executor = executorService;
    }

    @Override // qi.l_2
    public final java.lang.Object invoke(java.lang.Object obj) {
        // This cast throws ClassCastException if invoked with anything other than a Throwable.
        java.lang.Throwable error = (java.lang.Throwable) obj;
        // Closed with a null referrer whatever the error, the same outcome as a null binding or a
        // disconnect.
        app.installreferrer.InstallReferrerFetcher.closeReferrerConnection(
            this.$finished,
            this.$callback,
            this.$scope$inlined,
            this.$context,
            this.$executor,
            null);
        return ci.n_2.a;
    }
}
