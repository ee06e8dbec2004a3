/*
 * Validates the signup form when the submit button is clicked and, if every check passes, starts
 * the signup request. Email, password and confirmation are read from their fields after earlier
 * errors are cleared, then checked in order: email format, password strength, confirmation match;
 * the first failure sets an error on its own layout and stops. On success it logs a signup start
 * event, disables the signup and Google buttons, shows the progress indicator, relabels the signup
 * button and launches the submit coroutine on the fragment's view lifecycle scope.
 */
package app.auth.ui;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.auth2.ui.SignupFragment;

import io.securevpn.android.R;

import app.shared.Analytics;
import kotlin.Lazy;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class SignupClickListener implements View.OnClickListener {
    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout confirmLayout;
    public final TextInputEditText emailEdit;
    public final TextInputEditText passwordEdit;
    public final TextInputEditText confirmEdit;
    public final SignupFragment fragment;

    public SignupClickListener(TextInputLayout emailLayout, TextInputLayout passwordLayout, TextInputLayout confirmLayout,
            TextInputEditText emailEdit, TextInputEditText passwordEdit, TextInputEditText confirmEdit,
            SignupFragment signupFragment) {
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
        this.emailEdit = emailEdit;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
        this.fragment = signupFragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {
        String strD0;
        String strValueOf;
        TextInputLayout textInputLayout = this.emailLayout;
        // Errors from an earlier attempt are cleared first, so only the error from this attempt is
        // left showing.
        textInputLayout.setError(null);
        TextInputLayout textInputLayout2 = this.passwordLayout;
        textInputLayout2.setError(null);
        TextInputLayout textInputLayout3 = this.confirmLayout;
        textInputLayout3.setError(null);
        Editable text = this.emailEdit.getText();
        // Only the email is trimmed; password and confirmation are compared exactly as typed,
        // spaces included.
        if (text == null || (strValueOf = text.toString()) == null || (strD0 = StringsKt.trim(strValueOf).toString()) == null) {
            strD0 = null;
        }
        String str = "";
        if (strD0 == null) {
            strD0 = "";
        }
        Editable text2 = this.passwordEdit.getText();
        String strValueOf2 = text2 != null ? text2.toString() : null;
        if (strValueOf2 == null) {
            strValueOf2 = "";
        }
        Editable text3 = this.confirmEdit.getText();
        String strValueOf3 = text3 != null ? text3.toString() : null;
        if (strValueOf3 != null) {
            str = strValueOf3;
        }
        // An empty or whitespace-only email fails here before the pattern is tried, e.g. "  "
        // trims to "" and gets the invalid-email error.
        if (strD0.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(strD0).matches()) {
            textInputLayout.setError(this.fragment.getString(R.string.auth_invalid_email));
            return;
        }
        // The password needs at least 8 characters with an upper-case letter, a lower-case letter and a digit.
        if (strValueOf2.length() >= 8) {
            // The three nested scans look for an upper-case letter, then a lower-case letter, then
            // a digit; each scan restarts at index 0, so character order does not matter. For
            // example "Passw0rd" has P, a and 0 and passes, while "password1" finds no upper-case
            // letter and falls through to the hint.
            for (int i = 0; i < strValueOf2.length(); i++) {
                if (Character.isUpperCase(strValueOf2.charAt(i))) {
                    for (int i2 = 0; i2 < strValueOf2.length(); i2++) {
                        if (Character.isLowerCase(strValueOf2.charAt(i2))) {
                            for (int i3 = 0; i3 < strValueOf2.length(); i3++) {
                                if (Character.isDigit(strValueOf2.charAt(i3))) {
                                    // The confirmation is compared only after the password passes
                                    // the strength rules, and its mismatch error goes on the
                                    // confirmation layout.
                                    if (!strValueOf2.equals(str)) {
                                        textInputLayout3.setError(this.fragment.getString(R.string.error_passwords_mismatch));
                                        return;
                                    }
                                    Lazy tracker = Analytics.firebaseLazy;
                                    Analytics.logEvent("signup_started", MapsKt.mapOf(new Pair[]{new Pair("method", "email"), new Pair("source", this.fragment.authSource)}));
                                    SignupFragment signupFragment = this.fragment;
                                    View signupButton = signupFragment.signupButton;
                                    if (signupButton == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSignup");
                                        throw null;
                                    }
                                    // Disabling both buttons keeps a second submit or a Google
                                    // sign-in from starting while this request is in flight.
                                    signupButton.setEnabled(false);
                                    View googleSignInButton = signupFragment.googleSignInButton;
                                    if (googleSignInButton == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnGoogleSignIn");
                                        throw null;
                                    }
                                    googleSignInButton.setEnabled(false);
                                    View progressIndicator = signupFragment.signupProgress;
                                    if (progressIndicator == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressSignup");
                                        throw null;
                                    }
                                    // 0 is View.VISIBLE.
                                    progressIndicator.setVisibility(0);
                                    TextView textView3 = signupFragment.signupButton;
                                    if (textView3 != null) {
                                        textView3.setText(signupFragment.getString(R.string.signup_in_progress));
                                        // Copied into effectively final locals so the lambda may
                                        // capture them.
                                        String email = strD0;
                                        String password = strValueOf2;
                                        // Launched on the view lifecycle scope, so the submit job
                                        // is cancelled if the fragment's view is destroyed.
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(signupFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SignupSubmitCoroutineKt.signupSubmit(signupFragment, email, password, continuation));
                                        return;
                                    }
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSignup");
                                    throw null;
                                }
                            }
                            // Reached when a lower-case letter exists but no digit does: these
                            // breaks leave the scans and drop to the password hint below.
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Any password shorter than 8 characters or lacking one of the three character classes
        // ends here, e.g. "Abcdefg" with 7 characters.
        textInputLayout2.setError(this.fragment.getString(R.string.auth_password_rule_hint));
    }
}
