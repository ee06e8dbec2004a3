/*
 * Holds the suspended state of AffiliateDetector.readInstallReferrer. On resumption it stores the
 * result, sets label's sign bit and calls readInstallReferrer again with this object, while
 * context, result and label carry state across suspensions.
 */
package affiliate;

import android.content.Context;

import fi.Continuation;

import hi.ContinuationImpl;

public final class AffiliateSetupContinuation extends ContinuationImpl {

    public Context context;
    public Object result;
    public int label;

    public AffiliateSetupContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        fj.f_2 scope = AffiliateDetector.scope;
        return AffiliateDetector.readInstallReferrer(null, null, this);
    }
}
