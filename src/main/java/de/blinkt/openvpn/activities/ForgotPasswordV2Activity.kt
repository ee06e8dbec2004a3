/*
 * One button both submits and closes. While sent is false, a click checks the email and launches
 * sendResetLink in lifecycleScope, so the request is cancelled if the activity is destroyed. Once
 * sent turns true, a click only finishes the activity.
 */
package de.blinkt.openvpn.activities

import android.os.Bundle
import android.util.Patterns
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import account.AuthClient
import app.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.securevpn.android.R
import kotlinx.coroutines.launch

/**
 * Asks the backend to mail a password-reset link (sendResetLink); once sent, the button goes back
 * to the login screen.
 */
class ForgotPasswordV2Activity : BaseActivity() {
    lateinit var repository: AuthClient
    lateinit var btnSend: MaterialButton
    lateinit var tilEmail: TextInputLayout
    /**
     * Checked first on every click. When true, the click finishes instead of sending again.
     */
    var sent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_v2)
        repository = AuthClient(this)
        btnSend = findViewById(R.id.btnSend)
        tilEmail = findViewById(R.id.tilEmail)
        val etEmail = findViewById<TextInputEditText>(R.id.etEmail)
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { finish() }
        btnSend.setOnClickListener {
            if (sent) {
                finish()
                return@setOnClickListener
            }
            // The old error is cleared first, so a valid retry shows none.
            tilEmail.error = null
            val email = etEmail.text?.toString()?.trim().orEmpty()
            // An empty or malformed address sets the field error and returns before the button
            // changes.
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                tilEmail.error = "Enter a valid email"
                return@setOnClickListener
            }
            // Disabled before the launch, so a double tap cannot start two requests.
            btnSend.isEnabled = false
            btnSend.text = "Sending…"
            lifecycleScope.launch { sendResetLink(email) }
        }
    }
}
