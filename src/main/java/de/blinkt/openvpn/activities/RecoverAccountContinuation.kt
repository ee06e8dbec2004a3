/*
 * Completes account recovery for an email on the IO dispatcher, then reacts to the outcome. A null
 * response is reported as a connection problem. A success stores any returned access token and
 * sends the user to login in a fresh task. A 401, a 400 or any other failure each shows its own
 * error toast.
 */
package de.blinkt.openvpn.activities

import android.content.Intent
import api.ApiClientHolder
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppLog

internal suspend fun AccountRecoveryV2Activity.recoverAccount(email: String) {
    val response = withContext(Dispatchers.IO) {
        accountRecoveryComplete(this@recoverAccount, email)
    }
    // The button is restored before any branch runs, so it is enabled again whatever the outcome.
    btnRecover.isEnabled = true
    btnRecover.text = "Recover account"
    if (response == null) {
        VmpToast.show(this@recoverAccount, "Check your internet connection", VmpToastType.ERROR, true)
    } else {
        if (response.isSuccessful) {
            val token = response.body()?.accessToken
            if (!token.isNullOrBlank()) {
                val session = ApiClientHolder.sessionManager()
                // The expiry is stored in epoch seconds, 900 s after now; a clock reading of
                // 1,000,000 ms gives 1,000 + 900 = 1,900.
                val accessExpiresAt = (System.currentTimeMillis() / 1000L) + 900L
                val tokenStore = session.edit()
                tokenStore.putString("v2_access_token", token)
                tokenStore.putLong("v2_access_expires_at", accessExpiresAt)
                tokenStore.apply()
                AppLog.log("token UPDATE (access-only) → access replaced(len=${token.length}) accessExp=$accessExpiresAt — refresh token & refreshExp UNCHANGED")
            }
            VmpToast.show(this@recoverAccount, "Account recovered")
            // The clear-task and new-task flags leave login as the only activity in the task, and
            // the extra tags this entry as account recovery.
            startActivity(
                Intent(this@recoverAccount, LoginV2Activity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("auth_source", "account_recovery")
            )
            finish()
        } else {
            if (response.code() == 401) {
                VmpToast.show(this@recoverAccount, "Password is incorrect", VmpToastType.ERROR, true)
            } else if (response.code() == 400) {
                VmpToast.show(this@recoverAccount, "Recovery link expired or invalid.", VmpToastType.ERROR, true)
            } else {
                VmpToast.show(this@recoverAccount, "Could not recover account.", VmpToastType.ERROR, true)
            }
        }
    }
}
