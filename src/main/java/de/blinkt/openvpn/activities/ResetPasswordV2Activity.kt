/*
 * Opens the set-password screen for the reset token in the launch intent's "extra_token" extra,
 * and shows an error toast and finishes if that token is blank. Password checks and the reset
 * request are handed to AuthClickListener, which gets both input layouts, both fields and this
 * activity, so it can reach resetToken and the button through btnSubmit. Back and the close button
 * both finish at once, with no confirmation.
 */
package de.blinkt.openvpn.activities

import android.os.Bundle
import android.widget.ImageButton
import app.base.BaseActivity
import app.engagement.applyRootScrollInsets
import app.engagement.observeWithLifecycle
import session.SessionManager2
import app.shared.FontPreferences
import app.shared.ThemeManager
import androidx.core.view.WindowCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R

/**
 * Set-password screen.
 *
 * Reads the reset token from the launch intent and closes when it is missing.
 */
class ResetPasswordV2Activity : BaseActivity() {

    /**
     * Public and lateinit so the submit handler can change it; it is set only after the token
     * check passes.
     */
    lateinit var submitButton: MaterialButton

    /**
     * Stays empty until read from the intent, and is never blank once the views are wired.
     */
    var resetToken: String = ""

    // The name the submit result handler uses.
    val btnSubmit get() = submitButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)
        // Back closes at once, unlike the signup code screen, which asks first.
        onBackPressedDispatcher.observeWithLifecycle(this) { finish() }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_reset_password_v2)
        applyRootScrollInsets(this)

        // Runs before the token check, so it happens even when the screen closes straight away.
        SessionManager2.init(this)
        resetToken = intent.getStringExtra("extra_token") ?: ""
        // Blank covers both a missing extra and one made only of whitespace; the return skips all
        // view setup.
        if (resetToken.isBlank()) {
            VmpToast.show(this, "Invalid or missing reset link", VmpToastType.ERROR, true)
            finish()
            return
        }

        val btnClose = findViewById<ImageButton>(R.id.btnClose)
        val tilPassword = findViewById<TextInputLayout>(R.id.tilPassword)
        val tilConfirm = findViewById<TextInputLayout>(R.id.tilConfirm)
        val etPassword = findViewById<TextInputEditText>(R.id.etPassword)
        val etConfirm = findViewById<TextInputEditText>(R.id.etConfirm)
        submitButton = findViewById(R.id.btnSubmit)

        btnClose.setOnClickListener {
            finish()
        }

        // Checks the new password's strength and the confirmation, then sends the reset.
        submitButton.setOnClickListener(AuthClickListener(tilPassword, tilConfirm, etPassword, etConfirm, this, 1))
    }
}
