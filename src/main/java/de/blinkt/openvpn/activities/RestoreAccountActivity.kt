/*
 * Runs the account-restore code screen. The email from "extra_restore_email" is trimmed and
 * lowercased, a hidden EditText holds the six-digit code, and renderOtpCells redraws six cells
 * with an error, active or plain background. Sending and restoring run resendCode and restoreCode
 * in lifecycle coroutines, while the isSending and isRestoring flags stop a second request from
 * starting during one. Its public accessors, showError, clearCode, enableResend and
 * startResendCountdown are used by the result handling to update the screen. The resend countdown
 * is a coroutine loop against an elapsed-realtime deadline, and the time left is saved in the
 * instance state and resumed on recreation.
 */
package de.blinkt.openvpn.activities

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import account.AccountRecoveryRepository
import app.base.BaseActivity
import app.engagement.applyRootScrollInsets
import app.shared.Analytics
import app.shared.FontPreferences
import app.shared.ThemeManager
import androidx.core.view.WindowCompat
import app.auth.ui.Contact
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import io.securevpn.android.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Only the resend time left survives recreation; the typed code and the send and restore flags
 * start fresh.
 */
class RestoreAccountActivity : BaseActivity() {

    private lateinit var restoreClient: AccountRecoveryRepository
    private lateinit var codeInput: EditText
    private lateinit var otpCells: List<TextView>
    private lateinit var subtitleText: TextView
    private lateinit var errorText: TextView
    private lateinit var resendText: TextView
    private lateinit var restoreButton: MaterialButton
    private var email: String = ""
    /**
     * Public so the restore result can read it; restoreAccount sets it and clears it once
     * restoreCode returns.
     */
    var isRestoring: Boolean = false
    /**
     * sendCode never clears this itself; the result side resets it through isSendingCode.
     */
    private var isSending: Boolean = false
    /**
     * While true every cell draws the error background; the text watcher clears it on any edit.
     */
    private var showingError: Boolean = false
    /**
     * Elapsed-realtime millis when resend unlocks, or 0 once resend is available.
     */
    var resendDeadline: Long = 0L
    /**
     * The countdown coroutine, cancelled before a new one starts, by resetResendButton and in
     * onDestroy.
     */
    private var resendJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
        FontPreferences.applyTheme(this)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_restore_account)
        applyRootScrollInsets(this)

        // Trimmed and lowercased with Locale.ROOT so the device language's case rules can't change
        // letters.
        email = intent.getStringExtra("extra_restore_email").orEmpty()
            .trim()
            .lowercase(Locale.ROOT)
        // A blank email closes the screen before any views are set.
        if (email.isBlank()) {
            finish()
            return
        }

        restoreClient = AccountRecoveryRepository(this)
        codeInput = findViewById(R.id.etCode)
        subtitleText = findViewById(R.id.tvSubtitle)
        errorText = findViewById(R.id.tvCodeError)
        resendText = findViewById(R.id.tvResend)
        restoreButton = findViewById(R.id.btnRestore)
        otpCells = listOf(
            findViewById(R.id.otpCell0),
            findViewById(R.id.otpCell1),
            findViewById(R.id.otpCell2),
            findViewById(R.id.otpCell3),
            findViewById(R.id.otpCell4),
            findViewById(R.id.otpCell5),
        )

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            finish()
        }
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showingError = false
                errorText.visibility = View.GONE
                renderOtpCells(s?.toString().orEmpty(), codeInput.hasFocus())
            }
        })
        codeInput.setOnFocusChangeListener { _, hasFocus ->
            renderOtpCells(codeInput.text?.toString().orEmpty(), hasFocus)
        }
        // Tapping anywhere on the cell row focuses the hidden EditText.
        val inputArea = findViewById<View>(R.id.otpInputArea)
        inputArea.setOnClickListener {
            codeInput.requestFocus()
            showKeyboard()
        }
        val pasteGuard = View.OnLongClickListener { true }
        codeInput.setOnLongClickListener(pasteGuard)
        inputArea.setOnLongClickListener(pasteGuard)
        restoreButton.setOnClickListener {
            val code = codeInput.text?.toString()?.trim().orEmpty()
            // Codes shorter or longer than six, and taps during a restore, are ignored with no
            // message.
            if (code.length == 6 && !isRestoring) {
                restoreAccount(code)
            }
        }
        resendText.setOnClickListener {
            sendCode(authSourceOnResend = true)
        }

        renderOtpCells("", true)
        codeInput.requestFocus()
        codeInput.post {
            showKeyboard()
        }

        // On recreation the saved time resumes instead of a new send; a saved 0 re-enables resend
        // at once.
        if (savedInstanceState != null) {
            showSubtitle()
            startResendCountdown(savedInstanceState.getLong("resend_remaining_ms", 0L))
        } else if (intent.getBooleanExtra("extra_restore_send_on_open", false)) {
            sendCode(authSourceOnResend = false)
        } else {
            showSubtitle()
            startResendCountdown(60000L)
        }
        Analytics.logScreenView("Restore Account", "RestoreAccountActivity")
    }

    override fun onDestroy() {
        // Cancels the countdown coroutine before the rest of teardown.
        resendJob?.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the time left, clamped at 0: a deadline 45,000 ms away stores 45,000, and a
        // passed one stores 0.
        outState.putLong("resend_remaining_ms", (resendDeadline - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
    }

    private fun showKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun sendCode(authSourceOnResend: Boolean) {
        // Drops a second send while one is still running.
        if (isSending) return
        isSending = true
        resendText.isEnabled = false
        // On a first send the resend label is hidden and the subtitle shows the sending text; a
        // resend leaves both as they are.
        if (!authSourceOnResend) resendText.visibility = View.INVISIBLE
        if (!authSourceOnResend) {
            // htmlEncode keeps characters in the email from being read as HTML markup.
            subtitleText.text = Html.fromHtml(
                getString(R.string.account_restore_code_sending, TextUtils.htmlEncode(email)),
                Html.FROM_HTML_MODE_LEGACY
            )
        }
        lifecycleScope.launch {
            // Only a resend says so with a toast; the countdown starts on a sent code.
            resendCode(showSuccessToast = authSourceOnResend)
        }
    }

    fun restoreAccount(code: String) {
        // Guarded here as well because restoreAccount is public and can be called without the
        // button check.
        if (isRestoring) return
        isRestoring = true
        showingError = false
        errorText.visibility = View.GONE
        // The button is disabled and relabelled while the request runs.
        restoreButton.isEnabled = false
        restoreButton.text = getString(R.string.account_restore_code_restoring)
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(codeInput.windowToken, 0)
        lifecycleScope.launch {
            restoreCode(code)
            // Cleared only after restoreCode returns, so taps during the request do nothing.
            isRestoring = false
        }
    }

    fun showSubtitle() {
        subtitleText.text = Html.fromHtml(
            getString(R.string.account_restore_code_body, TextUtils.htmlEncode(email)),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * showingError is set before the redraw so all six cells take the error background.
     */
    fun showError(message: String) {
        showingError = true
        errorText.text = message
        errorText.visibility = View.VISIBLE
        renderOtpCells(codeInput.text?.toString().orEmpty(), codeInput.hasFocus())
    }

    fun clearCode() {
        // Clearing the text fires the watcher, which resets showingError and hides the error; the
        // saved value puts both back.
        val keepError = showingError
        codeInput.text?.clear()
        showingError = keepError
        if (keepError) errorText.visibility = View.VISIBLE
        renderOtpCells("", codeInput.hasFocus())
    }

    /**
     * The error state outranks focus: with showingError set, every cell gets the error background.
     * Without it, a focused "12" highlights cell 2.
     */
    private fun renderOtpCells(digits: String, hasFocus: Boolean) {
        otpCells.forEachIndexed { index, cell ->
            cell.text = digits.getOrNull(index)?.toString().orEmpty()
            val isActive = hasFocus && index == digits.length && digits.length < otpCells.size
            cell.setBackgroundResource(
                when {
                    showingError -> R.drawable.bg_otp_cell_error
                    isActive -> R.drawable.bg_otp_cell_active
                    else -> R.drawable.bg_otp_cell
                }
            )
        }
    }

    fun startResendCountdown(durationMs: Long) {
        resendJob?.cancel()
        // A zero or negative time, such as a saved 0, means resend is already allowed.
        if (durationMs <= 0L) {
            resetResendButton()
            return
        }

        resendDeadline = SystemClock.elapsedRealtime() + durationMs
        resendText.isEnabled = false
        resendJob = lifecycleScope.launch {
            runResendCountdown()
        }
    }

    private suspend fun runResendCountdown() {
        while (true) {
            val remainingMs = resendDeadline - SystemClock.elapsedRealtime()
            if (remainingMs <= 0L) break

            // Rounds up to whole seconds, so 1,500 ms left shows 2.
            val seconds = ((remainingMs + DateUtils.SECOND_IN_MILLIS - 1) / DateUtils.SECOND_IN_MILLIS)
                .toInt()
            resendText.text = getString(R.string.account_restore_code_resend_countdown, seconds)
            // Sleeps at most the time left, so the last wait ends at the deadline instead of up to
            // a second past it.
            delay(minOf(DateUtils.SECOND_IN_MILLIS, remainingMs))
        }
        // Reached only once the deadline passes; a cancel ends the loop at delay before this line.
        resetResendButton()
    }

    // The names the restore result handler uses.
    val repository get() = restoreClient
    val currentEmail get() = email
    val btnRestore get() = restoreButton
    val tvResend get() = resendText
    val etCode get() = codeInput
    fun sendRestoreCode(resend: Boolean) = sendCode(authSourceOnResend = resend)
    /**
     * Lets the result handling clear the send guard once a send finishes.
     */
    var isSendingCode
        get() = isSending
        set(value) { isSending = value }

    fun enableResend() = resetResendButton()

    fun contactSupport(email: String) = startActivity(Contact.getEmailIntent(email))

    /** The account is past restoring: a new account is made on the sign-up tab. */
    fun createNewAccount() {
        // Starts signup and then finishes, so back from signup doesn't return here.
        startActivity(Intent(this, SignupV2Activity::class.java))
        finish()
    }

    private fun resetResendButton() {
        // When called from the countdown loop, this cancels the loop's own job, but the lines
        // after it don't suspend, so they still run.
        resendJob?.cancel()
        // 0 marks resend as available, so a state save at this point stores 0.
        resendDeadline = 0L
        resendText.text = getString(R.string.account_restore_code_resend)
        resendText.isEnabled = true
    }
}
