/*
 * Shows two steps in one FrameLayout, which onCreateView creates along with the repository; both
 * must exist before either step runs. The address step asks for a code. Depending on the answer,
 * it runs the leak check at once, shows an error, or swaps in the code step. The code step
 * verifies the code on an IO thread, stores the session token and hands the findings to added.
 * Repository callbacks pass through onMain, so they reach views only while the view exists.
 */
package de.blinkt.openvpn.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ixrolix.AutoVerifiedState
import app.ixrolix.ErrorOutcome
import app.ixrolix.ErrorState
import app.ixrolix.IxroLixRepository
import app.ixrolix.SuccessOutcome
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData
import de.blinkt.openvpn.feature.ixrolix.model.VerifyOtpRequest
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.SessionManager2

/**
 * Adds an address to dark-web monitoring: asks the service for a code for it (on behalf of the
 * signed-in user), then verifies the code from the mail; the address's findings go to [onAdded].
 * An address already in [monitored] is refused. A sheet that the fragment manager re-creates after a
 * restore has neither list nor callback, so it closes.
 */
class AddEmailBottomSheet(
    private val monitored: List<LeakageData>,
    private val onAdded: (LeakageData) -> Unit,
) : BottomSheetDialogFragment() {

    /**
     * The fragment manager re-creates the sheet through this no-argument constructor. Its body
     * runs after the property initialisers, so restored ends up true.
     */
    constructor() : this(emptyList(), {}) { restored = true }

    private var restored = false
    private lateinit var repository: IxroLixRepository
    private lateinit var container: FrameLayout

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        repository = IxroLixRepository(requireContext())
        container = FrameLayout(requireContext())
        showEmailStep()
        // A restored sheet closes at once: its empty list cannot refuse duplicates, and its empty
        // callback would lose the result.
        if (restored) dismiss()
        return container
    }

    private fun adminEmail(): String =
        SessionManager2.current().getUser()?.email ?: "user@example.com"

    private fun showEmailStep() {
        val step = layoutInflater.inflate(R.layout.dialog_add_email, container, false)
        container.removeAllViews()
        container.addView(step)
        val emailField = step.findViewById<TextInputLayout>(R.id.tilEmail)
        step.findViewById<View>(R.id.btnCloseDialog).setOnClickListener { dismiss() }
        step.findViewById<View>(R.id.btnRequestOtp).setOnClickListener { button ->
            val email = step.findViewById<TextInputEditText>(R.id.etEmail).text.toString().trim()
            when {
                !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
                    emailField.error = getString(R.string.dwm_add_invalid_email)
                // An address that differs from a monitored one only in letter case is refused
                // before any request is sent.
                monitored.any { it.email.equals(email, ignoreCase = true) } ->
                    emailField.error = getString(R.string.dwm_add_already_monitored)
                else -> {
                    // The button stays disabled until the service answers, so a second tap cannot
                    // send another request; every answer enables it again.
                    button.isEnabled = false
                    // Retrofit may answer on its own thread: the views change on the main one.
                    repository.requestOtp2(email, adminEmail()) { state -> onMain {
                        button.isEnabled = true
                        // An auto-verified address needs no code. Any state other than the two
                        // named ones means a code was sent.
                        when (state) {
                            is AutoVerifiedState -> repository.checkEmailLeaks2(email, adminEmail()) { outcome -> onMain {
                                when (outcome) {
                                    is SuccessOutcome -> added(outcome.data)
                                    is ErrorOutcome -> emailField.error = outcome.message
                                }
                            } }
                            is ErrorState -> emailField.error = state.message
                            else -> showCodeStep(email)
                        }
                    } }
                }
            }
        }
    }

    private fun showCodeStep(email: String) {
        val step = layoutInflater.inflate(R.layout.dialog_verify_otp, container, false)
        container.removeAllViews()
        container.addView(step)
        step.findViewById<TextView>(R.id.tvOtpEmail).text = email
        val codeField = step.findViewById<TextInputLayout>(R.id.tilOtp)
        step.findViewById<View>(R.id.btnCancelOtp).setOnClickListener { dismiss() }
        step.findViewById<View>(R.id.btnVerifyOtp).setOnClickListener { button ->
            val code = step.findViewById<TextInputEditText>(R.id.etOtp).text.toString().trim()
            button.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                // A thrown network error becomes a null answer, which ends in the error branch
                // with the generic message.
                val answer = runCatching {
                    withContext(Dispatchers.IO) {
                        repository.getApiService().verifyOtp(VerifyOtpRequest(email, code, adminEmail())).execute()
                    }
                }.getOrNull()
                button.isEnabled = true
                val body = answer?.body()
                // Success needs a successful HTTP answer carrying both a session token and
                // findings. The token is stored for this address before the findings are handed
                // on.
                if (answer != null && answer.isSuccessful && body?.session_token != null && body.data != null) {
                    repository.tokenStore.saveEmailToken(email, body.session_token)
                    added(body.data)
                } else {
                    // The message comes from the body's error, else from the parsed error body,
                    // else from the generic text.
                    codeField.error = body?.error
                        ?: answer?.errorBody()?.string()?.let { errors.ErrorMessages.extractMessage(it) }
                        ?: getString(R.string.dwm_add_code_failed)
                }
            }
        }
    }

    private fun onMain(block: () -> Unit) {
        // A callback that arrives after the view is gone finds no owner and is dropped. Otherwise
        // the view lifecycle scope runs it on the main thread.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch { block() }
    }

    private fun added(data: LeakageData) {
        onAdded(data)
        dismiss()
    }
}
