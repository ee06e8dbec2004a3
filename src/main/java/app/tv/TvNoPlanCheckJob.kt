/*
 * Re-checks plan status on the IO dispatcher and updates the no-plan screen: the button is reset
 * either way, and a found plan hands off to the activity's location refresh.
 */
package app.tv

import android.content.Context
import android.view.View
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvNoPlanFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks off the main thread whether the account has a plan now. If it has, the
 * activity moves on; otherwise the user is told and the button gets the focus again.
 */
internal suspend fun TvNoPlanFragment.TvNoPlanCheckJob(context: Context) {
    val hasPlan = withContext(Dispatchers.IO) { checkForTvSupport(context) }
    // The view may be destroyed during the IO wait, and a null binding then ends the job with no
    // change.
    val localBinding = binding ?: return
    val messageText = localBinding.messageText
    val button = localBinding.checkAgainButton
    button.isEnabled = true
    button.setText(R.string.tv_check_again)
    if (hasPlan) {
        (activity as? TvActivity)?.refreshLocations()
        return
    }
    messageText.setText(R.string.tv_still_no_plan)
    messageText.visibility = View.VISIBLE
    button.requestFocus()
}
