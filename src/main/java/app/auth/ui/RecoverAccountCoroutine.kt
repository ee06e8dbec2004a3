/*
 * Reads the current recover-interval setting on the IO dispatcher, then opens the recover-account
 * bottom sheet with that value and the email, but only if the fragment is still attached and a
 * button was passed.
 */
package app.auth.ui

import android.content.Context
import android.view.View
import de.blinkt.openvpn.auth2.ui.LoginFragment
import de.blinkt.openvpn.ui.showWhenResumed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginFragment.recoverAccount(btn: View?, ctx: Context, email: String) {
    val intervalResult = withContext(Dispatchers.IO) {
        AccountRestorePrefs.getRecoverCurrentIntervalDays(ctx)
    }
    if (isAdded && btn != null) {
        parentFragmentManager.showWhenResumed({ isAdded }, "RecoverAccountSheet") {
            RecoverAccountBottomSheet.newInstance(intervalResult, email)
        }
    }
}
