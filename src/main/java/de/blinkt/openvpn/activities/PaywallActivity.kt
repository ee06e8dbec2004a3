package de.blinkt.openvpn.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import paywall.PaywallIntents
import paywall.PaywallListener

/**
 * The paywall screen: it hosts the paywall fragment, which reads the intent's extras
 * (pre_auth_mode, referral_after_close, entry_source, client_id) as its arguments, and closes
 * when the fragment reports a subscription, a purchase or its dismissal.
 */
class PaywallActivity : BaseActivity(), PaywallListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, FRAGMENT)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    override fun onSubscriptionActive(fragment: Fragment) = finish()

    override fun onPurchaseCompleted(fragment: Fragment) = finish()

    override fun onPaywallDismissed(fragment: Fragment) = finish()

    companion object {
        const val FRAGMENT = "de.blinkt.openvpn.activities.paywall.PaywallFragment"

        /** Started, not for a result. */
        const val requestCode = 0

        /** No launch flag by default; a caller outside an activity adds FLAG_ACTIVITY_NEW_TASK. */
        const val PAYWALL_DEFAULT_FLAG = 0

        @JvmStatic
        fun newIntent(context: Context): Intent = createIntent(context)

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            showReferralAfterClose: Boolean = false,
            clientId: String? = null,
            entrySource: String? = null,
        ): Intent = PaywallIntents.create(context, showReferralAfterClose, clientId, entrySource)
    }
}
