/*
 * Continuation object for PaywallFragment.loadPrices. On resume it keeps the delivered value in
 * result, sets the top bit of label, and calls loadPrices again with a null first argument and
 * itself as the continuation.
 */
package paywall;

import de.blinkt.openvpn.activities.paywall.PaywallFragment;

import ii.c_2;

public final class ProductsLoadContinuation extends c_2 {
    public int label;
    public Object result;
    public final PaywallFragment fragment;

    public ProductsLoadContinuation(PaywallFragment paywallFragment, c_2 continuation) {
        super(continuation);
        this.fragment = paywallFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.fragment.loadPrices(null, this);
    }
}
