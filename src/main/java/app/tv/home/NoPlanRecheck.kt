/*
 * Re-runs the plan check off the main thread. It then re-enables the check button and restores its
 * label. With still no plan, it shows a message and focuses the button; otherwise it asks the
 * activity to update its signed-out state.
 */
package app.tv.home

import android.content.Context
import android.view.View
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvNoPlanFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoPlanRecheck(
    private val fragment: TvNoPlanFragment,
    private val context: Context,
) {

    suspend fun recheck() {
        val premium = withContext(Dispatchers.IO) { NetworkCheck(context).check() }

        // If the view is gone, the button is left as the caller set it.
        val b = fragment.binding ?: return
        b.tvCheckAgain.isEnabled = true
        b.tvCheckAgain.setText(R.string.tv_check_again)
        if (!premium) {
            b.tvNoPlanMessage.setText(R.string.tv_still_no_plan)
            b.tvNoPlanMessage.visibility = View.VISIBLE
            b.tvCheckAgain.requestFocus()
            return
        }

        (fragment.activity as? TvActivity)?.updateSignedOutState()
    }
}
