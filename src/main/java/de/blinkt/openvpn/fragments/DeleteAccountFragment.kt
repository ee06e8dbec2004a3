/*
 * Runs the permanent account deletion screen. onViewCreated binds the views, reads the stored
 * sign-in method and any saved state, fills the fact cards and attaches the click, text and chip
 * listeners. The shared flags signInMethod, googleMode, passwordGateOpen, passwordVerified and
 * deleting decide what is shown, and updateSectionVisibility and updateDeleteButton recompute the
 * screen from them, so they must run again after a flag changes. deleteAccount and
 * reauthenticateAndDelete both end in delete, which calls the account API. On success delete
 * records the deletion, logs out and leaves; on failure it re-enables the button and shows an
 * error banner.
 */
package de.blinkt.openvpn.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.button.MaterialButton

import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast

import java.util.Date

import io.securevpn.android.R
import account.AccountService
import account2.AccountDeletionStore
import app.dispatch.DispatchRunnable
import de.blinkt.openvpn.auth2.model.DeleteAccountRequest
import android.support.v4.media.session.AssortedHelpers
import app.dispatch2.CallbackDispatcher
import app.dispatch.PrefsInitializer
import graphics.ColorTint
import listeners.ClickDispatcher
import session.SessionManager2
import app.shared.Analytics
import app.shared.ViewActionRunnable
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Permanent account deletion screen.
 */
class DeleteAccountFragment : Fragment() {

    /**
     * View references are set in onViewCreated and nulled in onDestroyView, so every use goes
     * through a null check and does nothing while no view exists.
     */
    var passwordLayout: TextInputLayout? = null
    var passwordInput: TextInputEditText? = null
    var reasonInput: EditText? = null
    var reasonCount: TextView? = null
    var reasonChipGroup: ChipGroup? = null
    var deleteButton: TextView? = null

    /**
     * Filled from the "method" entry of the "vmp_sign_in_method" preferences, and "unknown" when
     * that entry is missing. It is compared against "google", "apple", "facebook", "x" and
     * "unknown".
     */
    var signInMethod = "unknown"
    /**
     * Saved across recreation. While true, updateSectionVisibility hides the social gate, so the
     * password section shows instead.
     */
    var passwordGateOpen = false
    /**
     * When true, and outside Google mode with the gate closed, the social gate shows even for a
     * non-social sign-in method.
     */
    var passwordVerified = false
    /**
     * Google mode needs no password: it shows only the Google note and enables the delete button
     * whenever no deletion is running.
     */
    var googleMode = false
    /**
     * The setter gets its own JVM name because the default name setDeleting(boolean) would clash
     * with the setDeleting(Boolean) method below.
     */
    @set:JvmName("setDeletingFlag")
    var deleting = false

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_delete_account, container, false)

    /**
     * Dropping the references lets the old views be collected while the fragment instance lives
     * on, for example on the back stack.
     */
    override fun onDestroyView() {
        passwordLayout = null
        passwordInput = null
        reasonInput = null
        reasonCount = null
        reasonChipGroup = null
        deleteButton = null
        super.onDestroyView()
    }

    /**
     * Only the two gate flags are saved. passwordVerified and deleting are not saved, so a
     * recreated fragment starts them at false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_PASSWORD_GATE_OPEN, passwordGateOpen)
        outState.putBoolean(STATE_GOOGLE_MODE, googleMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.logScreenView("Delete Account", "DeleteAccountFragment")
        // The session must be initialised before SessionManager2.current() is read further down
        // this method.
        SessionManager2.init(requireContext())

        passwordLayout = view.findViewById(R.id.tilPassword)
        passwordInput = view.findViewById(R.id.etPassword)
        reasonInput = view.findViewById(R.id.etReason)
        reasonCount = view.findViewById(R.id.tvReasonCount)
        reasonChipGroup = view.findViewById(R.id.chipGroupReason)
        deleteButton = view.findViewById(R.id.btnDelete)

        signInMethod = requireContext().applicationContext
            .getSharedPreferences("vmp_sign_in_method", Context.MODE_PRIVATE)
            .getString("method", null) ?: "unknown"
        passwordGateOpen = savedInstanceState?.getBoolean(STATE_PASSWORD_GATE_OPEN, false) ?: false
        // When a bundle exists, its value wins, even false. Only on a fresh start does Google mode
        // follow the sign-in method. Example: with method "google" and a restored false, the
        // password flow shows.
        googleMode = savedInstanceState?.getBoolean(STATE_GOOGLE_MODE, false)
            ?: (signInMethod == "google")

        // One listener class serves every button. Each instance gets this fragment and a distinct
        // number, and only that number tells the buttons apart.
        view.findViewById<View>(R.id.btnBack).setOnClickListener(DeleteAccountClickListener(this, 0))
        view.findViewById<View>(R.id.btnKeep).setOnClickListener(DeleteAccountClickListener(this, 3))

        setFactCard(view.findViewById(R.id.factSignOut), "1",
            getString(R.string.account_delete_fact_signout), accent = false)
        // The date shown is now plus AccountDeletionStore.RECOVERY_WINDOW_MS, in the device's
        // medium date format. showConfirmDialog computes the same sum.
        setFactCard(
            view.findViewById(R.id.factWindow), "2",
            getString(R.string.account_delete_fact_window,
                DateFormat.getMediumDateFormat(requireContext())
                    .format(Date(System.currentTimeMillis() + AccountDeletionStore.RECOVERY_WINDOW_MS))),
            accent = false
        )
        setFactCard(view.findViewById(R.id.factProducts), "3",
            getString(R.string.account_delete_fact_products), accent = false)
        // The billing card is the only accent card, so it is the only one with a gold "!" badge.
        setFactCard(view.findViewById(R.id.factBilling), "!",
            getString(R.string.account_delete_fact_billing), accent = true)

        view.findViewById<View>(R.id.btnManageSubscription)
            .setOnClickListener(DeleteAccountClickListener(this, 5))

        // This same list of four providers appears again as isCredentialAccount in
        // updateSectionVisibility. Adding a provider means changing both lists and the when below.
        val isSocial = (signInMethod == "google" || signInMethod == "apple"
            || signInMethod == "facebook" || signInMethod == "x")
        val userEmail = SessionManager2.current().getUser()?.email
        val tvSocial = view.findViewById<TextView>(R.id.tvSocialSignedIn)
        tvSocial.visibility = if (isSocial && userEmail != null) View.VISIBLE else View.GONE
        if (isSocial && userEmail != null) {
            // The else branch cannot be reached, because isSocial admits only the four names
            // matched above.
            val method = when (signInMethod) {
                "google" -> "Google"
                "apple" -> "Apple"
                "facebook" -> "Facebook"
                "x" -> "X"
                else -> ""
            }
            tvSocial.text = Html.fromHtml(
                getString(R.string.account_delete_social_signed_in, method, userEmail),
                Html.FROM_HTML_MODE_LEGACY
            )
        }

        view.findViewById<View>(R.id.btnSendPasswordLink)
            .setOnClickListener(DeleteAccountClickListener(this, 6))
        view.findViewById<View>(R.id.btnUnknownSocialLink)
            .setOnClickListener(DeleteAccountClickListener(this, 7))
        view.findViewById<View>(R.id.btnForgotPassword)
            .setOnClickListener(DeleteAccountClickListener(this, 1))
        view.findViewById<View>(R.id.btnHavePassword)
            .setOnClickListener(DeleteAccountClickListener(this, 2))

        // Runs once signInMethod and googleMode are final for this view. It also calls
        // updateDeleteButton.
        updateSectionVisibility()

        // The second argument, 0 here and 1 for the reason field, tells the shared watcher class
        // which field changed.
        passwordInput?.addTextChangedListener(DeleteAccountTextWatcher(this, 0))
        passwordInput?.setOnEditorActionListener(PasswordEditorActionListener())

        reasonChipGroup?.setOnCheckedStateChangeListener(CallbackDispatcher(20, this))
        reasonInput?.addTextChangedListener(DeleteAccountTextWatcher(this, 1))
        // Applies the initial chip state without focus. With no chip checked it passes null, so
        // the reason field starts hidden and empty.
        updateReasonField(reasonChipGroup?.checkedChipId?.takeIf { it != View.NO_ID }, focus = false)
        deleteButton?.setOnClickListener(DeleteAccountClickListener(this, 4))

        AssortedHelpers.K(view)
        AssortedHelpers.A(
            view,
            view.findViewById(R.id.formScroll),
            view.findViewById(R.id.formContent)
        )
        updateDeleteButton()
    }

    /** Shows the free-text reason field only while the own-reason chip is checked. */
    fun updateReasonField(checkedChipId: Int?, focus: Boolean) {
        // Only the own-reason chip shows the field; null or any other chip id hides it.
        val show = checkedChipId == R.id.chipOwn
        val field = reasonInput ?: return
        if (show) {
            field.visibility = View.VISIBLE
            reasonCount?.visibility = View.VISIBLE
            // The counter shows the current length against 200. For example, 37 typed characters
            // format with 37 and 200. The 200 here is only the number displayed.
            val length = field.text?.length ?: 0
            reasonCount?.text = getString(R.string.account_delete_char_count, length, 200)
            // onViewCreated passes false, so the screen opens without focusing or acting on the
            // field.
            if (focus) {
                field.requestFocus()
                field.post(ViewActionRunnable(field, 2))
            }
        } else {
            // The keyboard is hidden only when the field held focus; otherwise the field is just
            // cleared and hidden.
            if (field.hasFocus()) {
                // Hide the keyboard, then clear focus.
                (field.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as? InputMethodManager)?.hideSoftInputFromWindow(field.windowToken, 0)
                (field.rootView.findFocus() as? EditText)?.clearFocus()
            }
            // Clearing on hide means choosing the own-reason chip again starts from an empty field
            // with a count of 0.
            field.text?.clear()
            field.visibility = View.GONE
            reasonCount?.visibility = View.GONE
        }
    }

    /**
     * Decides which of the Google note, social gate, password section and unknown-provider link is
     * visible, then relabels and refreshes the delete button.
     */
    fun updateSectionVisibility() {
        // Before the view exists, or after it is destroyed, nothing changes.
        val root = view ?: return
        val isCredentialAccount = (signInMethod == "google" || signInMethod == "apple"
            || signInMethod == "facebook" || signInMethod == "x")
        val isUnknown = signInMethod == "unknown"

        // Example: for "apple" with the gate closed and not in Google mode, the social gate shows
        // and the password section hides. For "google" outside Google mode, the social gate shows
        // only once passwordVerified is true.
        val showSocial = !googleMode &&
            ((isCredentialAccount && signInMethod != "google") || passwordVerified) &&
            !passwordGateOpen
        // In Google mode both sections stay hidden and only the Google note shows.
        val showPassword = !showSocial && !googleMode

        root.findViewById<View>(R.id.tvGoogleNote).visibility =
            if (googleMode) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.socialGate).visibility =
            if (showSocial) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.passwordSection).visibility =
            if (showPassword) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.btnUnknownSocialLink).visibility =
            if (isUnknown && !googleMode) View.VISIBLE else View.GONE
        deleteButton?.text = if (googleMode) {
            getString(R.string.account_delete_google_button)
        } else {
            getString(R.string.account_delete_button)
        }
        // Must follow the visibility changes above, because updateDeleteButton checks whether
        // passwordSection is visible.
        updateDeleteButton()
    }

    /** Returns reason display text, or null when unset. */
    fun getSelectedReason(): String? {
        val group = reasonChipGroup ?: return null
        val checkedId = group.checkedChipId
        if (checkedId == View.NO_ID) return null
        // A blank own reason, after trimming, counts as no reason and gives null. Any other chip
        // yields its visible label.
        return if (checkedId == R.id.chipOwn) {
            reasonInput?.text?.toString()?.trim()
                ?.takeIf { it.isNotEmpty() }
        } else {
            view?.findViewById<Chip>(checkedId)?.text?.toString()
        }
    }

    fun sendPasswordLink() {
        // Does nothing when the session has no user email or the status view cannot be found.
        val email = SessionManager2.current().getUser()?.email ?: return
        val statusView = view?.findViewById<TextView>(R.id.tvPasswordLinkSent) ?: return
        // The task runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, SendPasswordLinkTask(this, email, statusView, null))
    }

    /**
     * Undoes what delete sets on a failure: the banner, the forgot-password button and the field
     * error.
     */
    fun clearErrors() {
        view?.findViewById<View>(R.id.errorBanner)?.visibility = View.GONE
        view?.findViewById<View>(R.id.btnForgotPassword)?.visibility = View.GONE
        passwordLayout?.error = null
    }

    fun showErrorBanner(title: String, body: String, actionLabel: String?, onAction: PrefsInitializer?) {
        val root = view ?: return
        root.findViewById<View>(R.id.errorBanner).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.tvErrorTitle).text = title
        root.findViewById<TextView>(R.id.tvErrorBody).text = body
        val btn = root.findViewById<TextView>(R.id.btnErrorAction)
        // A null label hides the action button, but its click listener is still replaced.
        btn.visibility = if (actionLabel != null) View.VISIBLE else View.GONE
        btn.text = actionLabel
        btn.setOnClickListener(ClickDispatcher(onAction, 2))
        root.findViewById<ScrollView>(R.id.formScroll).smoothScrollTo(0, 0)
    }

    fun setDeleting(inProgress: Boolean) {
        // Must be set before updateDeleteButton runs, because that method reads deleting to keep
        // the button disabled.
        deleting = inProgress
        deleteButton?.text = if (inProgress) {
            getString(R.string.account_delete_deleting)
        } else {
            // Restores the same label updateSectionVisibility chooses for the current mode.
            getString(if (googleMode) R.string.account_delete_google_button else R.string.account_delete_button)
        }
        updateDeleteButton()
    }

    fun updateDeleteButton() {
        val btn = deleteButton ?: return
        // Outside Google mode, the password must be both visible and non-empty. While the social
        // gate shows, the password section is hidden, so the button stays disabled.
        val passwordReady = googleMode || (
            view?.findViewById<View>(R.id.passwordSection)?.visibility == View.VISIBLE
            && !passwordInput?.text.isNullOrEmpty()
            )
        // Example: not deleting, not in Google mode, password section visible and "a" typed gives
        // enabled. Once deleting is true, it is disabled in every mode.
        val enabled = !deleting && (googleMode || passwordReady)
        btn.isEnabled = enabled
        val typedValue = TypedValue()
        val color = if (enabled) {
            // The theme attribute may resolve to a colour resource, read through getColor, or to a
            // raw colour in data. Midnight blue is used when the theme lacks the attribute.
            if (btn.context.theme.resolveAttribute(R.attr.themePrimaryBrand, typedValue, true)) {
                if (typedValue.resourceId != 0) btn.context.getColor(typedValue.resourceId) else typedValue.data
            } else {
                btn.context.getColor(R.color.brand_midnight_blue)
            }
        } else {
            btn.context.getColor(R.color.hint_gray)
        }
        btn.backgroundTintList = ColorStateList.valueOf(color)
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onViewCreated.
         */
        private const val STATE_PASSWORD_GATE_OPEN = "password_gate_open"
        private const val STATE_GOOGLE_MODE = "google_mode"

        /**
         * Fills one fact card: sets its badge and HTML text; an [accent] card
         * gets a brand-gold badge.
         */
        @JvmStatic
        fun setFactCard(card: View, badge: String, text: String, accent: Boolean) {
            val tvBadge = card.findViewById<TextView>(R.id.tvFactBadge)
            tvBadge.text = badge
            // Cards without the accent keep the badge colours given by their layout.
            if (accent) {
                val gold = tvBadge.context.getColor(R.color.brand_gold)
                tvBadge.setTextColor(gold)
                tvBadge.backgroundTintList = ColorStateList.valueOf(ColorTint.withAlpha(gold, 46))
            }
            card.findViewById<TextView>(R.id.tvFactText)
                .text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    fun showConfirmDialog(method: String?, reason: String?) {
        val ctx = requireContext()
        // The body is the confirm text with the deletion date, a blank line and the products text.
        // When method is null, a blank line and the Google note are added.
        val body = getString(
            R.string.account_delete_confirm_body,
            DateFormat.getMediumDateFormat(requireContext())
                .format(Date(System.currentTimeMillis() + AccountDeletionStore.RECOVERY_WINDOW_MS))
        ) + "\n\n" + getString(R.string.account_delete_confirm_products) +
                (if (method == null) "\n\n" + getString(R.string.account_delete_confirm_google) else "")

        // "Keep" is the positive button; the destructive delete action sits on the negative
        // button, which receives method, this fragment, reason and the number 9.
        val dialog = VmpDialog.with(ctx)
            .icon(R.drawable.ic_toast_warning)
            .title(getString(R.string.account_delete_confirm_title))
            .message(body)
            .positive(getString(R.string.account_delete_keep))
            .negative(getString(R.string.account_delete_confirm_delete), DispatchRunnable(method, this, reason, 9))
            .show()
        // When the dialog has no such button, the method returns here and nothing is disabled.
        val deleteBtn = dialog.findViewById<MaterialButton>(R.id.vmpDialogNegative) ?: return
        // Disabled as soon as the dialog shows. ConfirmButtonDelay, launched in the view's
        // lifecycle scope, receives the dialog and this button.
        deleteBtn.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, ConfirmButtonDelay(dialog, deleteBtn, this, null))
    }

    /** Leaves the screen: back to the screen under it, or the activity closes when it is alone. */
    fun leave() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
    }

    /** Deletes the account without a password (the Google mode). */
    suspend fun deleteAccount(reason: String?) {
        // Passes no email, so delete falls back to the session user's email when recording.
        delete(requireContext().applicationContext, null, DeleteAccountRequest(reason = reason))
    }

    /** Deletes the account, proving it with its password. */
    suspend fun reauthenticateAndDelete(context: Context, email: String?, password: String, reason: String?) {
        // Passes the email on so delete records the deletion under it rather than the session
        // user's.
        delete(context, email, DeleteAccountRequest(password = password, reason = reason))
    }

    /**
     * Sends the deletion; once the backend has deleted the account it is signed out here, its
     * deletion recorded for the restore offer, and the screen closes. A refusal shows its message.
     */
    private suspend fun delete(context: Context, email: String?, request: DeleteAccountRequest) {
        // Any exception becomes a null response, handled like a refusal but with the network error
        // text.
        val response = try {
            AccountService(context).getApi().deleteAccount(request)
        } catch (_: Exception) {
            null
        }
        // Success needs a response with a 2xx status; every other outcome falls through to the
        // error path.
        if (response != null && response.isSuccessful) {
            // The email is resolved before the logout below.
            val deletedEmail = email ?: SessionManager2.current().getUser()?.email
            if (deletedEmail != null) {
                // When no email is known, no deletion record is written, but the logout still
                // happens.
                AccountDeletionStore.recordDeletion(context, deletedEmail, System.currentTimeMillis(), null)
            }
            SessionManager2.current().logout()
            VmpToast.show(context, getString(R.string.account_deleted_toast))
            leave()
            return
        }
        // Re-enabled only on failure. The success path leaves the screen without resetting the
        // button.
        setDeleting(false)
        val message = response?.let { AccountService(context).parseErrorMessage(it) }
        // A 401 puts the server message under the password field and reveals the forgot-password
        // button. The banner below is shown in every failure case, with the network text when
        // there is no message.
        if (response?.code() == 401) {
            passwordLayout?.error = message
            view?.findViewById<View>(R.id.btnForgotPassword)?.visibility = View.VISIBLE
        }
        showErrorBanner(
            getString(R.string.account_delete_error_generic),
            message ?: getString(R.string.account_delete_error_network),
            null, null,
        )
    }
}
