/*
 * Fetches the account off the main thread, then writes the email, a plan line, the kill switch
 * state and the protocol into the account fragment's views. The fragment's binding is read only
 * after the fetch returns. If the view was destroyed in the meantime, refresh stops without
 * touching anything.
 */
package app.tv

import android.content.Context
import de.blinkt.openvpn.tv.TvAccountFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.entitlement.PlanTier
import java.text.DateFormat
import java.util.Date

/** Loads the account on the IO dispatcher and shows it in the account view. */
internal class TvAccountRefresh(
    private val fragment: TvAccountFragment,
    private val context: Context,
) {
    suspend fun refresh() {
        val info = withContext(Dispatchers.IO) { fetchAccount(context) }
        val b = fragment.binding ?: return
        b.tvAccountEmail.text = info.email.orEmpty()
        val plan = info.plan
        // untilMs is formatted as a long date in the default locale. A null untilMs leaves until
        // null, which picks the undated strings below.
        val until = plan.untilMs?.let {
            DateFormat.getDateInstance(DateFormat.LONG).format(Date(it))
        }
        b.tvAccountPlan.text = when (plan.tier) {
            PlanTier.PAID -> when {
                until == null -> fragment.getString(R.string.tv_plan_premium)
                // Only an autoRenew of true shows the renewal text; false and null both show the
                // end date.
                plan.autoRenew == true -> fragment.getString(R.string.tv_plan_renews, until)
                else -> fragment.getString(R.string.tv_plan_ends, until)
            }
            PlanTier.REFERRAL -> if (until != null) {
                fragment.getString(R.string.tv_plan_bonus, until)
                    ?: fragment.getString(R.string.tv_plan_bonus_open)
            } else {
                fragment.getString(R.string.tv_plan_bonus_open)
            }
            PlanTier.NONE -> fragment.getString(R.string.tv_plan_none)
        }
        // initialized is true only while the switch is set from the loaded data, and false again
        // right after.
        fragment.initialized = true
        b.tvKillSwitch.isChecked = info.killSwitch
        fragment.initialized = false
        fragment.protocol = info.protocol
        b.tvProtocolButton.text = fragment.getString(R.string.tv_protocol_value, fragment.getProtocolName(info.protocol))
    }
}
