/*
 * Keeps the paused state of PremiumStatusProvider.refresh between suspension points: two saved
 * values, the purchase trigger, the step label and the resume value.
 */
package app.premium;


public final class StepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object firstSpill;
    public Object secondSpill;
    public PurchaseTrigger trigger;
    public int label;
    public Object result;
    public final PremiumStatusProvider provider;

    public StepContinuation(PremiumStatusProvider premiumStatusProvider, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.provider = premiumStatusProvider;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label flags a resumption. refresh is then re-entered with this object, so
        // it can continue at the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.provider.refresh(null, this);
    }
}
