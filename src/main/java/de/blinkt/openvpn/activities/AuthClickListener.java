/*
 * Handles the submit click for three forms, chosen by kind: 0 is change password, 1 is reset
 * password, and any other value is login. Each branch clears old errors, reads both inputs with
 * null text treated as empty, and validates them in order, putting the first failure on its layout
 * and returning. Only when every check passes does it act: the two password branches disable the
 * host's submit button, change its label and launch a coroutine in the host's lifecycle scope. The
 * login branch instead logs an analytics event and calls performLogin2. host must be the type its
 * branch casts to, or a ClassCastException follows.
 */
package de.blinkt.openvpn.activities;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.shared.Analytics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import de.blinkt.openvpn.auth2.ui.LoginFragment;

import io.securevpn.android.R;
import kotlin.collections.MapsKt;

public final class AuthClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 expects a ChangePasswordV2Activity host, 1 a
     * ResetPasswordV2Activity, and any other value a LoginFragment.
     */
    public final int kind;
    public final TextInputLayout primaryLayout;
    public final TextInputLayout secondaryLayout;
    /**
     * Read as the first input of each form and paired with primaryLayout; primaryInput is the
     * second input and is paired with secondaryLayout.
     */
    public final TextInputEditText secondaryInput;
    public final TextInputEditText primaryInput;
    public final Object host;

    public AuthClickListener(TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, Object host, int kind) {
        this.kind = kind;
        this.primaryLayout = textInputLayout;
        this.secondaryLayout = textInputLayout2;
        this.secondaryInput = textInputEditText;
        this.primaryInput = textInputEditText2;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                ChangePasswordV2Activity activity = (ChangePasswordV2Activity) this.host;
                TextInputLayout tilCurrent = this.primaryLayout;
                TextInputLayout tilNew = this.secondaryLayout;
                TextInputEditText etCurrent = this.secondaryInput;
                TextInputEditText etNew = this.primaryInput;
                // Errors from an earlier click are cleared first, so only the current failure
                // shows.
                tilCurrent.setError(null);
                tilNew.setError(null);
                Editable text = etCurrent.getText();
                // Null text becomes "", so the length checks below never see null.
                String obj = text != null ? text.toString() : null;
                if (obj == null) {
                    obj = "";
                }
                Editable text2 = etNew.getText();
                String obj2 = text2 != null ? text2.toString() : null;
                String str = obj2 != null ? obj2 : "";
                // An empty current password stops here, before the new password is checked.
                if (obj.length() == 0) {
                    tilCurrent.setError("Current password is required");
                    return;
                }
                int i2 = 0;
                // The new password needs at least 8 characters plus an uppercase letter, a
                // lowercase letter and a digit. Each scan below leaves z true only if it finds its
                // class and is skipped once z is false. Example: "abcdefg1" passes the length
                // check but fails the uppercase scan, so the other two scans never run.
                boolean z = str.length() >= 8;
                if (z) {
                    int i3 = 0;
                    while (true) {
                        if (i3 >= str.length()) {
                            z = false;
                            break;
                        } else {
                            if (Character.isUpperCase(str.charAt(i3))) {
                                break;
                            }
                            i3++;
                        }
                    }
                }
                if (z) {
                    int i4 = 0;
                    while (true) {
                        if (i4 >= str.length()) {
                            z = false;
                            break;
                        } else {
                            if (Character.isLowerCase(str.charAt(i4))) {
                                break;
                            }
                            i4++;
                        }
                    }
                }
                // i2 starts at 0 and is used only by this digit scan.
                if (z) {
                    while (true) {
                        if (i2 >= str.length()) {
                            z = false;
                            break;
                        } else {
                            if (Character.isDigit(str.charAt(i2))) {
                                break;
                            }
                            i2++;
                        }
                    }
                }
                if (!z) {
                    tilNew.setError("At least 8 chars, with one uppercase, one lowercase, and one digit");
                    return;
                }
                // Equality is checked after strength, so a weak new password gets the strength
                // error even when it matches the current one.
                if (obj.equals(str)) {
                    tilNew.setError("New password must be different");
                    return;
                }
                // The button is disabled before launching, so a second click cannot start another
                // request while this one is pending.
                TextView textView = activity.submitButton;
                textView.setEnabled(false);
                TextView textView2 = activity.submitButton;
                textView2.setText("Changing\u2026");
                String current = obj;
                // Runs in the activity's lifecycle scope, so the coroutine is cancelled when the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SubmitPasswordChangeCoroutineKt.submitPasswordChangeCoroutine(activity, current, str, continuation));
                return;
            }
            case 1: {
                ResetPasswordV2Activity activity = (ResetPasswordV2Activity) this.host;
                TextInputLayout tilNew = this.primaryLayout;
                TextInputLayout tilConfirm = this.secondaryLayout;
                TextInputEditText etNew = this.secondaryInput;
                TextInputEditText etConfirm = this.primaryInput;
                tilNew.setError(null);
                tilConfirm.setError(null);
                Editable text = etNew.getText();
                String obj = text != null ? text.toString() : null;
                if (obj == null) {
                    obj = "";
                }
                Editable text2 = etConfirm.getText();
                String obj2 = text2 != null ? text2.toString() : null;
                String str = obj2 != null ? obj2 : "";
                int i2 = 0;
                // The same strength rules as kind 0 apply here, but to the new password only; the
                // confirmation is checked only for equality below.
                boolean z = obj.length() >= 8;
                if (z) {
                    int i3 = 0;
                    while (true) {
                        if (i3 >= obj.length()) {
                            z = false;
                            break;
                        } else {
                            if (Character.isUpperCase(obj.charAt(i3))) {
                                break;
                            }
                            i3++;
                        }
                    }
                }
                if (z) {
                    int i4 = 0;
                    while (true) {
                        if (i4 >= obj.length()) {
                            z = false;
                            break;
                        } else {
                            if (Character.isLowerCase(obj.charAt(i4))) {
                                break;
                            }
                            i4++;
                        }
                    }
                }
                if (z) {
                    while (true) {
                        if (i2 >= obj.length()) {
                            z = false;
                            break;
                        } else {
                            if (Character.isDigit(obj.charAt(i2))) {
                                break;
                            }
                            i2++;
                        }
                    }
                }
                if (!z) {
                    tilNew.setError("At least 8 chars, with one uppercase, one lowercase, and one digit");
                    return;
                }
                // Example: "Abcdefg1" and "Abcdefg2" both pass the strength rules but fail here,
                // and the error goes on the confirm layout.
                if (!obj.equals(str)) {
                    tilConfirm.setError("Passwords do not match");
                    return;
                }
                TextView textView = activity.submitButton;
                textView.setEnabled(false);
                TextView textView2 = activity.submitButton;
                textView2.setText("Resetting\u2026");
                String password = obj;
                // Both the password and its confirmation are passed to the submit coroutine.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> ResetPasswordSubmitCoroutineKt.resetPasswordSubmit(activity, password, str, continuation));
                return;
            }
            default: {
                LoginFragment fragment = (LoginFragment) this.host;
                TextInputLayout tilEmail = this.primaryLayout;
                TextInputLayout tilPassword = this.secondaryLayout;
                TextInputEditText etEmail = this.secondaryInput;
                TextInputEditText etPassword = this.primaryInput;
                tilEmail.setError(null);
                tilPassword.setError(null);
                Editable text = etEmail.getText();
                String raw;
                String email;
                if (text != null && (raw = text.toString()) != null) {
                    // The email is trimmed but the password is not, so spaces around the password
                    // are sent as typed.
                    email = StringsKt.trim(raw).toString();
                } else {
                    email = null;
                }
                if (email == null) {
                    email = "";
                }
                Editable text2 = etPassword.getText();
                String obj2 = text2 != null ? text2.toString() : null;
                String password = obj2 != null ? obj2 : "";
                // At most one error appears per click: an invalid email hides any password
                // problem.
                if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    tilEmail.setError(fragment.getString(R.string.auth_invalid_email));
                } else if (password.length() == 0) {
                    tilPassword.setError(fragment.getString(R.string.auth_password_required));
                } else {
                    // The event records the method "email" and the fragment's authSource, and is
                    // logged before performLogin2 is called.
                    kotlin.Pair[] params = new kotlin.Pair[2];
                    params[0] = new kotlin.Pair("method", "email");
                    String source = fragment.authSource;
                    params[1] = new kotlin.Pair("source", source);
                    Analytics.logEvent("login_started", MapsKt.mapOf(params));
                    fragment.performLogin2(email, password);
                }
                return;
            }
        }
    }
}
