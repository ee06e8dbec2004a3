/*
 * Loads the account state off the main thread, then fills the TV account screen with the email, a
 * plan line, the kill switch toggle and the protocol button. If the fragment's binding is gone
 * when the load returns, nothing is written. The plan line depends on the plan type, the expiry
 * date and the renewal flag.
 */
package app.tv.home

import android.content.Context
import app.premium.PlanType
import de.blinkt.openvpn.tv.TvAccountFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.util.Date

class AccountViewUpdater(
    private val fragment: TvAccountFragment,
    private val context: Context,
) {

    suspend fun update() {
        val state = withContext(Dispatchers.IO) { LoadAccountCoroutine(context) }

        val b = fragment.binding ?: return

        b.email.text = state.email.orEmpty()

        val plan = state.plan
        // expiresAt goes through Date(Long), so it is epoch milliseconds, formatted as a long date
        // in the default locale; a null expiry gives a null date.
        val date = plan.expiresAt?.let { DateFormat.getDateInstance(DateFormat.LONG).format(Date(it)) }
        val planText = when (plan.type) {
            // autoRenew must be exactly true to show the renewal text, so a null flag shows the
            // end-date text. A premium plan with no expiry shows the plain premium label.
            PlanType.PREMIUM -> when {
                date == null -> fragment.getString(R.string.tv_plan_premium)
                plan.autoRenew == true -> fragment.getString(R.string.tv_plan_renews, date)
                else -> fragment.getString(R.string.tv_plan_ends, date)
            }
            PlanType.BONUS -> date?.let { fragment.getString(R.string.tv_plan_bonus, it) }
                ?: fragment.getString(R.string.tv_plan_bonus_open)
            PlanType.NONE -> fragment.getString(R.string.tv_plan_none)
        }
        b.plan.text = planText

        // loaded is true only while the toggle is set from code, so anything reading it during
        // this write sees true.
        fragment.loaded = true
        b.killSwitch.isChecked = state.killSwitch
        fragment.loaded = false

        fragment.protocol = state.protocol
        b.protocolButton.text = fragment.getString(
            R.string.tv_protocol_value,
            fragment.getProtocolName(state.protocol),
        )

    }
}
