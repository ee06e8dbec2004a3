package engagement

import android.app.Activity
import com.google.android.gms.internal.measurement.EngagementPrompts
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R

/**
 * The notification primer that MainActivity shows once after the splash (EngagementPrimer): it says
 * what the notifications are for before the system asks for the permission. Its allow button runs
 * [showPrimer]'s action (the permission request); while it is up (EngagementPrompts.promptShowing), the post-paywall
 * referral popup holds back.
 */
object EngagementNotifier {

    @JvmStatic
    fun showPrimer(activity: Activity, onAllow: () -> Any) {
        EngagementPrompts.promptShowing = true
        VmpDialog.with(activity)
            .icon(R.drawable.ic_notification_bell)
            .title(R.string.notif_primer_title)
            .message(R.string.notif_primer_body)
            .positive(R.string.notif_primer_allow, onAllow)
            .negative(R.string.notif_primer_later)
            .onDismiss(Runnable { EngagementPrompts.promptShowing = false })
            .show()
    }
}
