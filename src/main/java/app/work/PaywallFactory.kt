package app.work

import androidx.core.os.bundleOf
import de.blinkt.openvpn.activities.paywall.PaywallFragment

/** The paywall screen as an overlay: the source it was opened from, pre-auth mode and the referral offer after it closes. */
object PaywallFactory {
    @JvmStatic
    fun create(entrySource: String, preAuthMode: Boolean, referralAfterClose: Boolean): PaywallFragment =
        PaywallFragment().apply {
            arguments = bundleOf(
                "pre_auth_mode" to preAuthMode,
                "referral_after_close" to referralAfterClose,
                "entry_source" to entrySource,
            )
        }
}
