/*
 * Builds the password-change screen and wires its two buttons. The close button only finishes the
 * activity, while submit clicks go to a listener that gets both input layouts, both fields and
 * this activity.
 */
package de.blinkt.openvpn.activities

import android.os.Bundle
import android.widget.ImageButton
import app.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.securevpn.android.R

/**
 * Changes the signed-in account's password, given the current one (AuthClickListener kind 0,
 * then submitPasswordChangeCoroutine).
 */
class ChangePasswordV2Activity : BaseActivity() {
    /**
     * Set in onCreate before any click can arrive. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var submitButton: MaterialButton

    // The name the submit result handler uses.
    val btnSubmit get() = submitButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password_v2)
        submitButton = findViewById(R.id.btnSubmit)
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { finish() }
        // The views are passed as current layout, new layout, current field, new field. The
        // activity itself goes in too, so the result handler can reach btnSubmit.
        submitButton.setOnClickListener(AuthClickListener(
            findViewById<TextInputLayout>(R.id.tilCurrent), findViewById<TextInputLayout>(R.id.tilNew),
            findViewById<TextInputEditText>(R.id.etCurrent), findViewById<TextInputEditText>(R.id.etNew), this, 0))
    }
}
