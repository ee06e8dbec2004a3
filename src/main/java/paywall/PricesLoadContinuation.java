/*
 * Continuation object for PaywallFragment.checkPaymentStatus. When resumed, it stores the
 * delivered value in result, sets the top bit of label, and calls checkPaymentStatus again with
 * itself as the continuation.
 */
package paywall;

import de.blinkt.openvpn.activities.paywall.PaywallFragment;

import ii.c_2;

public final class PricesLoadContinuation extends c_2 {
    public Object result;
    public int label;
    public PaywallFragment ownerFragment;
    public final PaywallFragment fragment;

    public PricesLoadContinuation(PaywallFragment paywallFragment, c_2 continuation) {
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
