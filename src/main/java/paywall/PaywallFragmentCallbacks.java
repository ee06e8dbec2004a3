/*
 * Callbacks that switch a paywall fragment into its error, loading or price-display state.
 */
package paywall;

import de.blinkt.openvpn.activities.paywall.PaywallFragment;

public interface PaywallFragmentCallbacks {
    void showError(PaywallFragment paywallFragment);

    void showLoading(PaywallFragment paywallFragment);

    void showPrices(PaywallFragment paywallFragment);
}
