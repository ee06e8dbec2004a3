package de.blinkt.openvpn.activities

import android.os.Bundle
import android.widget.ImageButton
import app.base.BaseActivity
import com.google.android.material.button.MaterialButton
import io.securevpn.android.R

/**
 * Changes the signed-in account's password, given the current one (changePassword).
 */
class ChangePasswordV2Activity : BaseActivity() {
    lateinit var btnSubmit: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password_v2)
        btnSubmit = findViewById(R.id.btnSubmit)
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { finish() }
    }
}
