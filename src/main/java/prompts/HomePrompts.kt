package prompts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.blinkt.openvpn.activities.PaywallActivity
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.PopupGate
import io.securevpn.android.R

/**
 * The prompts that the variant-A home offers each time it shows. The paid-only policy notice:
 * PremiumStatusProvider leaves it pending (AppUtils.notifyUnpaidGrant, once per grant that is not
 * a paid plan) and the home shows it once, through PopupGate under the name the dismiss side uses
 * ("PaidPolicyNotice"), as a bottom sheet whose plans button opens the paywall.
 */
object HomePrompts {
    @JvmStatic
    fun maybeShow(fragment: HomeVariantAFragment) {
        val context = fragment.context ?: return
        if (!context.applicationContext.getSharedPreferences("paid_only_policy_prefs", Context.MODE_PRIVATE).getBoolean("notice_pending", false)) {
            return
        }
        PopupGate.INSTANCE.whenFree("PaidPolicyNotice") { showPaidPolicyNotice(fragment) }
    }

    private fun showPaidPolicyNotice(fragment: HomeVariantAFragment) {
        val activity = fragment.activity ?: return
        // The gate may run this later: the home or its activity can be gone by then, and the
        // notice then stays pending for the next time the home shows.
        if (!fragment.isAdded || activity.isFinishing || activity.isDestroyed) return
        val prefs = activity.applicationContext.getSharedPreferences("paid_only_policy_prefs", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("notice_pending", false)) return
        val dialog = BottomSheetDialog(activity)
        val content = LayoutInflater.from(dialog.context).inflate(R.layout.sheet_paid_policy_notice, null)
        content.findViewById<TextView>(R.id.tvPaidPolicyTitle).setText(R.string.paid_policy_notice_title)
        content.findViewById<TextView>(R.id.tvPaidPolicyBody).setText(R.string.paid_policy_notice_body)
        content.findViewById<View>(R.id.btnPaidPolicyDismiss).setOnClickListener { dialog.dismiss() }
        content.findViewById<View>(R.id.btnPaidPolicyPlans).setOnClickListener {
            dialog.dismiss()
            activity.startActivity(PaywallActivity.newIntent(activity))
        }
        dialog.setContentView(content)
        dialog.setOnDismissListener { PopupGate.INSTANCE.closed("PaidPolicyNotice") }
        // Shown once: the notice is no longer pending from the moment it shows.
        prefs.edit().putBoolean("notice_pending", false).apply()
        PopupGate.INSTANCE.opened("PaidPolicyNotice") { dialog.isShowing }
        dialog.show()
    }
}
