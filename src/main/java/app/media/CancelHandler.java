package app.media;

/**
 * Cancels job when invoked. Kind 0 lets an exception from cancel() reach the caller; every other
 * kind does not.
 */
public final class CancelHandler implements qi.l_2 {
    public final int kind;
    public final qj.j_2 job;

    public CancelHandler(qj.j_2 job, int kind) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.job.cancel();
                return ci.n_2.a;
            default:
                // this variant ignores failures from cancel()
                try {
                    this.job.cancel();
                } catch (Throwable error) {
                    ri.w_2.g(error);
                }
                return ci.n_2.a;
        }
    }
}
