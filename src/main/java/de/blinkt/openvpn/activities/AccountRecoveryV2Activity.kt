/*
 * Lets a user finish account recovery from a link. The token arrives as the "extra_token" intent
 * extra, and the screen binds a password field and a recover button whose click handling receives
 * the field, its layout and this activity. Back presses go through a BackPressHandler observed
 * with the activity's lifecycle.
 */
package de.blinkt.openvpn.activities

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import app.engagement.applyRootScrollInsets
import app.engagement.observeWithLifecycle
import app.navigation.BackPressHandler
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

class AccountRecoveryV2Activity : AppCompatActivity() {
    lateinit var btnRecover: MaterialButton
    /**
     * The token is empty until onCreate reads the intent, and it stays blank only on the path that
     * finishes the activity.
     */
    var token: String = ""

    // The name the recovery request uses.
    val recoveryToken get() = token

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)

        onBackPressedDispatcher.observeWithLifecycle(this, BackPressHandler(2, this))

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_account_recovery_v2)
        // The root scroll insets are applied only after setContentView, since they need the
        // inflated views, and after edge-to-edge mode is switched on.
        applyRootScrollInsets(this)
        SessionManager2.init(this)

        token = intent.getStringExtra("extra_token") ?: ""
        // A missing or blank token shows an error toast and finishes the activity. The return
        // stops onCreate before any view lookup or listener setup, so btnRecover is left
        // unassigned on that path.
        if (token.isBlank()) {
            VmpToast.show(this, "Invalid recovery link", VmpToastType.ERROR, true)
            finish()
            return
        }

        val btnClose = findViewById<ImageButton>(R.id.btnClose)
        val tilPassword = findViewById<TextInputLayout>(R.id.tilPassword)
        val etPassword = findViewById<TextInputEditText>(R.id.etPassword)
        btnRecover = findViewById(R.id.btnRecover)

        btnClose.setOnClickListener { finish() }
        btnRecover.setOnClickListener(ClickActionListener(tilPassword, etPassword, this, 0))
    }
}
