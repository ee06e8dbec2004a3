package app.premium;

import ii.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public Object firstSpill;
    public Object secondSpill;
    public PurchaseTrigger trigger;
    public int label;
    public Object result;
    public final PremiumStatusProvider provider;

    public StepContinuation(PremiumStatusProvider premiumStatusProvider, ContinuationImpl continuation) {
        super(continuation);
        this.provider = premiumStatusProvider;
    }

    @Override // ii.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumption while the lower bits keep the step; refresh gets null
        // arguments and reads its state back from this object.
        this.label |= Integer.MIN_VALUE;
        return this.provider.refresh(null, this);
    }
}
