package de.blinkt.openvpn.fragments

import android.view.View
import android.widget.TextView
import account.AuthClient
import app.vpn.unlink.AuthError
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Mails the signed-in account a link to set its password (the forgotten-password request), so a
 * social account can delete itself with a password; the status line tells that it was sent.
 */
class SendPasswordLinkTask(
    private val fragment: DeleteAccountFragment,
    private val email: String,
    private val statusView: TextView,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val reply = AuthClient(fragment.requireContext().applicationContext).sendPasswordReset(email)
        if (reply is AuthError) {
            fragment.showErrorBanner(
                fragment.getString(R.string.account_delete_error_generic),
                reply.message ?: fragment.getString(R.string.account_delete_error_network),
                null, null,
            )
            return
        }
        statusView.text = fragment.getString(R.string.forgot_password_sent_body, email)
        statusView.visibility = View.VISIBLE
    }
}
