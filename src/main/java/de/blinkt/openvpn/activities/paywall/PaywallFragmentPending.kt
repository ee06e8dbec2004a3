// PaywallFragment's calls that wait on classes still left out of the build (this file is on
// left-out.txt). Each goes back into PaywallFragment, at the place named, when its classes come in.
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal


// dismiss, first lines (PostPaywallReferralSignal waits on AppUtils.getSubscriptionTier, FeatureConfig):
        // The referral signal is always marked in pre-auth mode. Otherwise it is marked only when
        // the referral_after_close argument is true.
        if (!isPreAuthMode && arguments?.getBoolean("referral_after_close", false) == true) {
            PostPaywallReferralSignal.markClosedWithoutPurchase()
        }
        if (isPreAuthMode) {
            PostPaywallReferralSignal.markClosedWithoutPurchase()
        }
