package paywall

import android.content.Context
import android.content.Intent
import de.blinkt.openvpn.activities.PaywallActivity

/**
 * Intents that open the paywall. The Java callers pass the mask of Kotlin's default arguments as
 * [defaults]; the pre-auth flag travels only in it: bit 8 clear means pre-auth mode (sign in before
 * buying, e.g. 22 from a signed-out tap), set means the ordinary paywall (14, 30).
 */
object PaywallIntents {

    @JvmStatic
    @JvmOverloads
    fun create(
        context: Context,
        showReferralAfterClose: Boolean = false,
        clientId: String? = null,
        entrySource: String? = null,
        defaults: Int = 30,
    ): Intent = Intent(context, PaywallActivity::class.java).apply {
        // Each extra is added only when set, so a missing key means the default.
        clientId?.let { putExtra("client_id", it) }
        if (showReferralAfterClose) putExtra("referral_after_close", true)
        if (defaults and 8 == 0) putExtra("pre_auth_mode", true)
        entrySource?.let { putExtra("entry_source", it) }
    }

    @JvmStatic
    fun createIntent(context: Context, showReferralAfterClose: Boolean, clientId: String?, entrySource: String?, defaults: Int): Intent =
        create(context, showReferralAfterClose, clientId, entrySource, defaults)

    @JvmStatic
    fun build(context: Context): Intent = create(context)
}
