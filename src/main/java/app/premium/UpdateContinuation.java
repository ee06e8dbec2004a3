/*
 * Keeps the paused state of PremiumStatusProvider.applyRefreshResult: the saved provider, trigger
 * and flag, plus the step label and the value it resumes with.
 */
package app.premium;

import ii.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public PremiumStatusProvider savedProvider;
    public PurchaseTrigger trigger;
    public Boolean savedFlag;
    public int label;
    public Object result;
    public final PremiumStatusProvider provider;

    public UpdateContinuation(PremiumStatusProvider premiumStatusProvider, ContinuationImpl continuation) {
        super(continuation);
        this.provider = premiumStatusProvider;
    }

    @Override // ii.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's top bit marks a resume. The null arguments leave the saved fields in
        // this object as the call's working state.
        this.label |= Integer.MIN_VALUE;
        return this.provider.applyRefreshResult(null, null, this);
    }
}
