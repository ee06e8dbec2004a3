package app.attach;

/**
 * Resumes a pending yes/no request if it is still active: mode 0 marks the request handled and
 * answers true, mode 1 marks it handled and answers false, any other mode answers false only if
 * the request was not handled yet.
 */
public final class CancellableResume implements Runnable {
    public final int mode;
    public final ri.p_2 flag;
    public final bj.k_2 continuation;

    public CancellableResume(ri.p_2 booleanRef, bj.k_2 cancellableContinuation, int i) {
        this.mode = i;
        this.flag = booleanRef;
        this.continuation = cancellableContinuation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The flag is shared by the runnables of one request. Modes 0 and 1 set it, so a later
        // default-mode run sees the request as handled and does nothing.
        switch (this.mode) {
            case 0:
                this.flag.z = true;
                bj.k_2 cancellableContinuation = this.continuation;
                // The flag is set even when the request is no longer active. The answer is sent
                // only while the request is still active.
                if (cancellableContinuation.w()) {
                    cancellableContinuation.resumeWith(Boolean.TRUE);
                    return;
                }
                return;
            case 1:
                this.flag.z = true;
                bj.k_2 cancellableContinuation2 = this.continuation;
                if (cancellableContinuation2.w()) {
                    cancellableContinuation2.resumeWith(Boolean.FALSE);
                    return;
                }
                return;
            default:
                if (!this.flag.z) {
                    bj.k_2 cancellableContinuation3 = this.continuation;
                    if (cancellableContinuation3.w()) {
                        cancellableContinuation3.resumeWith(Boolean.FALSE);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
