/*
 * Rates how the confirm-password field relates to the password field and shows the result under
 * the confirm field, as helper text or as an error. invoke() reads both fields, takes a brand
 * color from the theme, sorts the pair into a PasswordStrength and updates confirmLayout to match.
 * When the rating differs from the one stored on the SignupFragment, it stores the new one there
 * and schedules work on the fragment's scroll view.
 */
package app.auth.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.util.TypedValue;

import androidx.core.view.OneShotPreDrawListener;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.auth2.ui.SignupFragment;

import io.securevpn.android.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.shared.ViewActionRunnable;
import kotlin.text.StringsKt;

/**
 * Compares the confirm field with the password on each change and shows under the confirm field
 * whether they match, partly match or differ.
 */
public final class PasswordMatchCheck implements Function0<Unit> {
    public final SignupFragment fragment;
    public final TextInputLayout confirmLayout;
    public final TextInputEditText passwordInput;
    public final TextInputEditText confirmInput;

    public PasswordMatchCheck(SignupFragment fragment, TextInputLayout confirmLayout, TextInputEditText passwordInput, TextInputEditText confirmInput) {
        this.fragment = fragment;
        this.confirmLayout = confirmLayout;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
    }

    @Override // Function0
    public final Unit invoke() {
        PasswordStrength passwordStrength;
        int iResolveColor;
        SignupFragment signupFragment = this.fragment;
        TextInputLayout textInputLayout = this.confirmLayout;
        TextInputEditText textInputEditText = this.passwordInput;
        TextInputEditText textInputEditText2 = this.confirmInput;
        kotlin.jvm.internal.Intrinsics.checkNotNull(textInputLayout);
        Editable text = textInputEditText.getText();
        // A null Editable reads as an empty string, so an empty confirm field rates NONE.
        String strValueOf = text != null ? text.toString() : null;
        if (strValueOf == null) {
            strValueOf = "";
        }
        Editable text2 = textInputEditText2.getText();
        String strValueOf2 = text2 != null ? text2.toString() : null;
        String str = strValueOf2 != null ? strValueOf2 : "";
        Context contextY = signupFragment.requireContext();
        TypedValue typedValue = new TypedValue();
        // themeSecondaryBrand is used when the theme defines it: a resource id is turned into its
        // color, and an id of 0 means data holds the color itself; without the attribute,
        // accent_blue is used.
        if (contextY.getTheme().resolveAttribute(R.attr.themeSecondaryBrand, typedValue, true)) {
            int i = typedValue.resourceId;
            iResolveColor = i != 0 ? contextY.getColor(i) : typedValue.data;
        } else {
            iResolveColor = contextY.getColor(R.color.accent_blue);
        }
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(iResolveColor);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(colorStateListValueOf, "valueOf(...)");
        // The comparison is case-sensitive. With password "secret1", a confirm of "" gives NONE
        // and "secret1" gives MATCH. "sec" gives PARTIAL because the password starts with it.
        // "seC" or "secret12" gives MISMATCH.
        if (str.length() == 0) {
            passwordStrength = PasswordStrength.NONE;
        } else if (str.equals(strValueOf)) {
            passwordStrength = PasswordStrength.MATCH;
        } else if (StringsKt.startsWith(strValueOf, str, false)) {
            passwordStrength = PasswordStrength.PARTIAL;
        } else {
            passwordStrength = PasswordStrength.MISMATCH;
        }
        // Branches are chosen by ordinal, so reordering PasswordStrength's constants would send
        // ratings to the wrong text.
        int iOrdinal = passwordStrength.ordinal();
        if (iOrdinal == 0) {
            // The branches other than mismatch clear and disable the error first, so an earlier
            // mismatch error does not stay beside the helper text.
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setHelperText(null);
        } else if (iOrdinal == 1) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setHelperText(signupFragment.getString(R.string.passwords_match));
            textInputLayout.setHelperTextColor(colorStateListValueOf);
        } else if (iOrdinal == 2) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setHelperText(signupFragment.getString(R.string.passwords_match_partial));
            textInputLayout.setHelperTextColor(colorStateListValueOf);
        } else {
            if (iOrdinal != 3) {
                throw new NoWhenBranchMatchedException();
            }
            // On mismatch the helper text is cleared, so only the error message shows.
            textInputLayout.setHelperText(null);
            textInputLayout.setError(signupFragment.getString(R.string.error_passwords_mismatch));
        }
        // The scroll work runs only when the rating changes, not on every keystroke; a null scroll
        // view skips it.
        if (passwordStrength != signupFragment.passwordStrength) {
            signupFragment.passwordStrength = passwordStrength;
            NestedScrollView nestedScrollView = signupFragment.scrollView;
            if (nestedScrollView != null) {
                OneShotPreDrawListener.add(nestedScrollView, new ViewActionRunnable(nestedScrollView, 0));
            }
        }
        return Unit.INSTANCE;
    }
}
