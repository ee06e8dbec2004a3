package de.blinkt.openvpn.fragments

import android.content.Context
import android.view.View
import account.AccountRecoveryRepository
import account.AuthErrorKind
import account.AuthFailure
import account.AuthSuccess
import account.requestOtp
import app.support2.AppUtils
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The recover-account sheet's send: asks the backend to mail a restore code for the email, then
 * opens the code screen (the code is on its way, so it does not send again) and closes the sheet;
 * a refusal shows its message in the sheet and lets the user send again.
 */
internal suspend fun RecoverAccountSheet.sendRecovery(context: Context, email: String) {
    val result = withContext(Dispatchers.IO) { AccountRecoveryRepository(context).requestOtp(email) }
    sending = false
    if (!isAdded) return
    if (result is AuthSuccess) {
        startActivity(AppUtils.createRestoreAccountIntent(requireContext(), email, false))
        dismiss()
        return
    }
    val failure = result as AuthFailure
    updateSendButton()
    errorText?.text = when (failure.type) {
        AuthErrorKind.RateLimited -> getString(R.string.account_recover_rate_limited)
        AuthErrorKind.Network -> getString(R.string.account_delete_error_network)
        else -> failure.message ?: getString(R.string.account_delete_error_generic)
    }
    errorText?.visibility = View.VISIBLE
}
