package paywall;

import de.blinkt.openvpn.activities.paywall.PaywallFragment;
import kotlin.coroutines.jvm.internal.ContinuationImpl;


/**
 * Resumption state for PaywallFragment.checkPaymentStatus. The result and ownerFragment fields
 * carry values across suspensions.
 */
public final class PricesLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public PaywallFragment ownerFragment;
    public final PaywallFragment fragment;

    public PricesLoadContinuation(PaywallFragment paywallFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = paywallFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return PaywallFragment.checkPaymentStatus(this.fragment, this);
    }
}
