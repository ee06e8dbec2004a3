/*
 * Keeps processOutbox's suspended state for SupportOutboxWorker and resumes by calling
 * processOutbox again with itself.
 */
package app.outbox;

import de.blinkt.openvpn.feature.support.outbox.SupportOutboxWorker;

/** State machine for processOutbox. */
public final class SupportOutboxWorkerContinuation extends ii.c_2 {
    public final SupportOutboxWorker this$0;
    public int labelBits;
    public Object result;
    public SupportOutboxWorkerContinuation(SupportOutboxWorker supportOutboxWorker, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = supportOutboxWorker;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so processOutbox reuses this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.processOutbox(this);
    }
}
