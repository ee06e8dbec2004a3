/*
 * Runs the signup one-time-code screen. A hidden EditText holds the typed digits, and six TextView
 * cells mirror them; updateOtpCells redraws the cells on every text or focus change. A blank
 * "extra_email" extra closes the screen before any view is looked up, so every lateinit view is
 * set only on the path that goes on to wire listeners. Verify and resend taps are handed to
 * OtpVerifyClickListener objects, which can read this activity through its public getters such as
 * etOtp and resendAvailableAt. A 60-second CountDownTimer keeps the resend text disabled, showing
 * the seconds left, and then re-enables it; back, close and change-email all go through the back
 * dispatcher, whose callback here opens confirmLeave's dialog.
 */
package de.blinkt.openvpn.activities

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import account.AuthClient
import app.base.BaseActivity
import androidx.core.view.WindowCompat
import app.engagement.applyRootScrollInsets
import app.engagement.observeWithLifecycle
import app.shared.FontPreferences
import app.shared.ThemeManager
import com.google.android.material.button.MaterialButton
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R

/**
 * Signup OTP verification.
 *
 * Lays a visible 6-cell row over the source of truth — a single transparent
 * `EditText` that owns digit input. Tapping anywhere on the cell row focuses
 * the hidden input.
 */
class OtpVerifyV2Activity : BaseActivity() {

    private lateinit var authClient: AuthClient
    private lateinit var otpInput: EditText
    private lateinit var verifyButton: MaterialButton
    private lateinit var resendText: TextView
    private lateinit var errorText: TextView
    private lateinit var otpCells: List<TextView>
    /**
     * Held so a new countdown or onDestroy can cancel the running timer; it stays null until
     * startResendCountdown first runs.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Elapsed-realtime millis at which resend unlocks, set 60,000 ms ahead on each countdown start
     * and exposed as resendAvailableAt.
     */
    private var resendDeadline: Long = 0L

    /**
     * Filled from the "extra_email" extra and never blank once onCreate passes its check.
     */
    var email: String = ""
    /**
     * Falls back to "unknown" when the launch intent has no "auth_source" extra.
     */
    var authSource: String = "unknown"

    // The names the verify, resend and result helpers use.
    val repository get() = authClient
    val etOtp get() = otpInput
    val tvOtpError get() = errorText
    val btnVerify get() = verifyButton
    val tvResend get() = resendText
    val resendAvailableAt get() = resendDeadline

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)
        // Back shows the leave dialog instead of closing at once.
        onBackPressedDispatcher.observeWithLifecycle(this) { confirmLeave() }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_otp_verify_v2)
        applyRootScrollInsets(this)

        authClient = AuthClient(this)
        email = intent.getStringExtra("extra_email").orEmpty()
        authSource = intent.getStringExtra("auth_source") ?: "unknown"
        // Checked before any findViewById, so the early return leaves the lateinit views unset and
        // nothing later in onCreate runs.
        if (email.isBlank()) {
            VmpToast.show(
                this,
                "Missing email — please sign up again.",
                long = true
            )
            finish()
            return
        }

        val closeButton = findViewById<ImageButton>(R.id.btnClose)
        otpInput = findViewById(R.id.etOtp)
        errorText = findViewById(R.id.tvOtpError)
        otpCells = listOf(
            findViewById(R.id.otpCell0),
            findViewById(R.id.otpCell1),
            findViewById(R.id.otpCell2),
            findViewById(R.id.otpCell3),
            findViewById(R.id.otpCell4),
            findViewById(R.id.otpCell5),
        )
        verifyButton = findViewById(R.id.btnVerify)
        resendText = findViewById(R.id.tvResend)
        val emailText = findViewById<TextView>(R.id.tvEmail)
        val changeEmail = findViewById<TextView>(R.id.tvChangeEmail)

        emailText.text = email
        changeEmail.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        closeButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        otpInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The cells follow every edit, and any shown error is hidden as soon as the code
                // changes.
                updateOtpCells(s?.toString().orEmpty(), otpInput.hasFocus())
                errorText.visibility = View.GONE
            }
        })
        // A focus change only moves the active highlight; the digits stay the same.
        otpInput.setOnFocusChangeListener { _, hasFocus ->
            updateOtpCells(otpInput.text?.toString().orEmpty(), hasFocus)
        }
        // Tapping anywhere on the cell row focuses the hidden EditText.
        val inputArea = findViewById<View>(R.id.otpInputArea)
        inputArea.setOnClickListener {
            otpInput.requestFocus()
            showKeyboard()
        }
        // Returning true consumes long presses on both the input and the cell row, so no selection
        // or paste menu opens there.
        val pasteGuard = View.OnLongClickListener { true }
        otpInput.setOnLongClickListener(pasteGuard)
        inputArea.setOnLongClickListener(pasteGuard)
        // Drawn as focused so cell 0 shows active before focus actually arrives.
        updateOtpCells("", true)
        otpInput.requestFocus()
        // Posted so the keyboard request runs after the view is attached and has taken focus.
        otpInput.post { showKeyboard() }

        verifyButton.setOnClickListener(OtpVerifyClickListener(this, 3))
        resendText.setOnClickListener(OtpVerifyClickListener(this, 4))

        // Resend starts disabled for the first minute after the screen opens.
        startResendCountdown()
    }

    private fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(otpInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun startResendCountdown() {
        // elapsedRealtime is used so wall-clock changes don't move the deadline.
        resendDeadline = SystemClock.elapsedRealtime() + 60000L
        resendText.isEnabled = false
        // Cancelling the old timer first keeps two timers from writing the label at once.
        resendTimer?.cancel()
        resendTimer = object : CountDownTimer(60000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can still arrive while the activity is finishing; the guard skips view
                // updates then.
                if (isFinishing || isDestroyed) return
                // Rounds up: with 59,001 ms left the label shows 60, and with 1 ms left it shows
                // 1, so it never reads 0 before onFinish.
                val secs = ((millisUntilFinished + 999L) / 1_000L).toInt()
                resendText.text = getString(R.string.otp_resend_cooldown, secs)
            }
            override fun onFinish() {
                if (isFinishing || isDestroyed) return
                resendText.text = getString(R.string.otp_resend)
                resendText.isEnabled = true
            }
        }.start()
    }

    /**
     * Cell i shows digit i or stays blank. Only the cell at index digits.length is highlighted,
     * and only with focus and fewer than six digits: a focused "123" highlights cell 3, while
     * "123456" highlights none.
     */
    private fun updateOtpCells(digits: String, hasFocus: Boolean) {
        otpCells.forEachIndexed { index, cell ->
            cell.text = digits.getOrNull(index)?.toString().orEmpty()
            val isActive = hasFocus && index == digits.length && digits.length < otpCells.size
            cell.setBackgroundResource(
                if (isActive) R.drawable.bg_otp_cell_active else R.drawable.bg_otp_cell
            )
        }
    }

    /**
     * Only the positive action calls finish(); the stay button has no action attached.
     */
    fun confirmLeave() {
        VmpDialog.with(this)
            .destructive()
            .icon(R.drawable.ic_dlg_exit)
            .title(R.string.otp_leave_title)
            .message(R.string.otp_leave_message)
            .negative(R.string.otp_leave_stay)
            .positive(R.string.otp_leave_leave) { finish() }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks once the activity is gone.
        resendTimer?.cancel()
    }
}
