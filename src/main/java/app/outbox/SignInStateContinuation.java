/*
 * Keeps processTicket's suspended state between resumptions, with fields for its ticket, payload,
 * key set, value and text, and re-enters processTicket with itself.
 */
package app.outbox;

import app.support2.ChainProcessor;
import app.support5.SupportRepository2;
import java.io.Serializable;
import java.util.Set;

/** State machine for processTicket. */
public final class SignInStateContinuation extends ii.c_2 {
    public final ChainProcessor this$0;
    public int labelBits;
    public ChainProcessor source;
    public Ticket item;
    public Serializable payload;
    public Set keys;
    public SupportRepository2 key;
    public Object value;
    public String text;
    public Object result;
    public SignInStateContinuation(ChainProcessor chainProcessor, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = chainProcessor;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells processTicket this is a resumption, so its null arguments are not
        // used in place of the saved fields.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.processTicket(null, null, null, this);
    }
}
