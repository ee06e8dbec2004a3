package de.blinkt.openvpn.activities

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch

/**
 * The recovery link screen's button: with the account's password typed, it completes the
 * recovery (recoverAccount); kind 0 is that screen.
 */
class RecoverClickListener(
    private val tilPassword: TextInputLayout,
    private val etPassword: TextInputEditText,
    private val activity: AccountRecoveryV2Activity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        tilPassword.error = null
        val password = etPassword.text?.toString().orEmpty()
        if (password.isEmpty()) {
            tilPassword.error = "Password is required"
            return
        }
        // Disabled before the request so a second tap cannot send it twice; recoverAccount
        // enables it again.
        activity.btnRecover.isEnabled = false
        activity.btnRecover.text = "Recovering…"
        activity.lifecycleScope.launch { activity.recoverAccount(password) }
    }
}
