package app.runner

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.vpn.unlink.AuthError
import de.blinkt.openvpn.activities.RestoreAccountActivity
import de.blinkt.openvpn.auth2.model.AuthResponse

/**
 * The restore prompt's restore button: the restore screen mails a code to the account's email
 * and restores the account with it.
 */
class RestorePromptRunnable(
    private val providerKey: String,
    private val restore: AuthError.RestoreInfo,
    private val context: FragmentActivity,
    private val onRestored: (AuthResponse) -> Unit,
    private val email: String?,
) : Runnable {
    override fun run() {
        if (email == null) return
        context.startActivity(Intent(context, RestoreAccountActivity::class.java)
            .putExtra("extra_restore_email", email).putExtra("extra_restore_send_on_open", true))
    }
}
