/*
 * Runs a recovery-notice check on the IO dispatcher and, only when it returns true, shows a long
 * success toast on the given main activity.
 */
package de.blinkt.openvpn.activities

import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun accountRecoveredToastCoroutine(activity: MainActivity) {
    val recovered: Boolean = withContext(Dispatchers.IO) { RecoveredNoticeCheck(activity, null).invoke(this, null) as Boolean }
    if (recovered) VmpToast.show(activity, R.string.account_recovered_toast, VmpToastType.SUCCESS, true)
}
