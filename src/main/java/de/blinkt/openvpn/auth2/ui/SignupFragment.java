/*
 * Shows the signup form, with live password-rule indicators and a confirm-password check.
 * onViewCreated wires the same layout controller, insets and focus handling as the login screen,
 * using an empty recovery-row list. One confirm check is shared by watchers on both the password
 * and the confirm field, so editing either one re-runs it. updatePasswordRules repaints four rule
 * rows through applyRuleState, and is first run from the current password text. A change-email
 * launch prefills and focuses the email field, and a first launch for a non-premium user records a
 * welcome-bonus analytics event.
 */
package de.blinkt.openvpn.auth2.ui;

import account.AccountService;

import analytics2.AnalyticsTracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewKt;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.shared.Analytics;

import app.auth.ui.AuthTabsHost;
import app.auth.ui.FocusScrollListener;
import app.auth.ui.GoogleSignInHandler;
import app.auth.ui.ImeScrollHandler;
import app.auth.ui.PasswordMatchCheck;
import app.auth.ui.PasswordStrength;
import app.auth.ui.SignupClickListener;
import app.core2.PendingVerification;
import app.support3.ButtonEffects;

import java.util.List;
import de.blinkt.openvpn.activities.MainActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import java.util.WeakHashMap;

import app.premium.PremiumStatusProvider;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.core.view.ViewCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SignupFragment extends Fragment {
    /**
     * Starts at NONE before any password has been typed.
     */
    public PasswordStrength passwordStrength = PasswordStrength.NONE;
    public ImeScrollHandler authLayoutController;
    public AccountService authStore;
    public FocusScrollListener focusChangeListener;
    public String authSource = "unknown";
    public boolean attachPendingPurchase;
    public NestedScrollView scrollView;
    public MaterialButton signupButton;
    public MaterialButton googleSignInButton;
    public CircularProgressIndicator signupProgress;
    /**
     * These four rule rows are bound in onViewCreated. updatePasswordRules throws if it runs
     * before that binding.
     */
    public TextView lengthRule;
    public TextView upperRule;
    public TextView lowerRule;
    public TextView digitRule;

    public AccountService getRepository() {
        return authStore;
    }

    public MaterialButton getBtnSignup() {
        return signupButton;
    }

    public MaterialButton getBtnGoogleSignIn() {
        return googleSignInButton;
    }

    public CircularProgressIndicator getProgressSignup() {
        return signupProgress;
    }

    /**
     * After an account is restored from the sign-up screen: MainActivity on a fresh task, and the
     * auth screens closed, so back cannot return to them.
     */
    public final void signUpForAnAccountActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            activity.finishAffinity();
        }
    }

    public SignupFragment() {
        super(io.securevpn.android.R.layout.fragment_signup_v2);
    }

    @Override
    public final void onDestroyView() {
        // Undoes what onViewCreated attached, then clears scrollView as well, so nothing here
        // holds the old view hierarchy.
        FocusScrollListener listener = focusChangeListener;
        if (listener != null) {
            View view = getView();
            if (view != null) {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (observer != null) {
                    observer.removeOnGlobalFocusChangeListener(listener);
                }
            }
        }
        focusChangeListener = null;
        ImeScrollHandler controller = authLayoutController;
        if (controller != null && controller.getActive()) {
            controller.restoreLayout();
        }
        authLayoutController = null;
        scrollView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = requireContext();
        authStore = new AccountService(context);
        Intent intent = requireActivity().getIntent();
        Bundle arguments = getArguments();
        String str;
        // A non-null fragment argument wins over the activity extra, and the value falls back to
        // "unknown" when both are missing, as on the login screen.
        authSource = (arguments == null || (str = arguments.getString("arg_auth_source")) == null)
                ? intent.getStringExtra("auth_source")
                : str;

        if (authSource == null) {
            authSource = "unknown";
        }
        attachPendingPurchase = intent.getBooleanExtra("attach_pending_purchase", false);
        View viewById = view.findViewById(io.securevpn.android.R.id.rootScroll);
        NestedScrollView nestedScrollView = (NestedScrollView) viewById;
        scrollView = nestedScrollView;
        Intrinsics.checkNotNull(nestedScrollView);
        View viewById2 = view.findViewById(io.securevpn.android.R.id.authForm);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");

        View viewById3 = view.findViewById(io.securevpn.android.R.id.btnSignup);

        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(...)");

        View viewById4 = view.findViewById(io.securevpn.android.R.id.authDockBar);
        Intrinsics.checkNotNullExpressionValue(viewById4, "findViewById(...)");

        View viewById5 = view.findViewById(io.securevpn.android.R.id.tilConfirmPassword);
        Intrinsics.checkNotNullExpressionValue(viewById5, "findViewById(...)");

        // The signup layout has no recovery row, so the controller gets an empty list instead.
        List emptyList = CollectionsKt.emptyList();

        FragmentActivity fragmentActivity = getActivity();
        ImeScrollHandler layoutController = new ImeScrollHandler(nestedScrollView, (ViewGroup) viewById2, viewById3, (ViewGroup) viewById4, viewById5, emptyList, fragmentActivity instanceof AuthTabsHost ? (AuthTabsHost) fragmentActivity : null);
        this.authLayoutController = layoutController;
        // The keyboard handler gets the insets, which pass on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            if (authLayoutController != null) {
                authLayoutController.applyWindowInsets(insets);
            }
            return insets;
        });
        FocusScrollListener focusListener = new FocusScrollListener(nestedScrollView, 1);
        this.focusChangeListener = focusListener;
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(io.securevpn.android.R.id.tilEmail);
        TextInputLayout textInputLayout2 = (TextInputLayout) view.findViewById(io.securevpn.android.R.id.tilPassword);
        TextInputLayout textInputLayout3 = (TextInputLayout) view.findViewById(io.securevpn.android.R.id.tilConfirmPassword);
        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(io.securevpn.android.R.id.etEmail);
        TextInputEditText textInputEditText2 = (TextInputEditText) view.findViewById(io.securevpn.android.R.id.etPassword);
        TextInputEditText textInputEditText3 = (TextInputEditText) view.findViewById(io.securevpn.android.R.id.etConfirmPassword);
        signupButton = (MaterialButton) view.findViewById(io.securevpn.android.R.id.btnSignup);
        googleSignInButton = (MaterialButton) view.findViewById(io.securevpn.android.R.id.btnGoogleSignIn);
        signupProgress = (CircularProgressIndicator) view.findViewById(io.securevpn.android.R.id.progressSignup);
        lengthRule = (TextView) view.findViewById(io.securevpn.android.R.id.ruleLength);
        upperRule = (TextView) view.findViewById(io.securevpn.android.R.id.ruleUpper);
        lowerRule = (TextView) view.findViewById(io.securevpn.android.R.id.ruleLower);
        digitRule = (TextView) view.findViewById(io.securevpn.android.R.id.ruleDigit);
        MaterialButton button = googleSignInButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnGoogleSignIn");
            throw null;
        }
        // The Google button shows loading and signup is disabled before the sign-in job starts, so
        // neither can be pressed again meanwhile.
        button.setOnClickListener(v -> {
            ButtonEffects.showLoading(googleSignInButton);
            signupButton.setEnabled(false);
            Analytics.logEvent("google_auth_started", MapsKt.mapOf(new kotlin.Pair("source", authSource)));
            Context applicationContext = requireContext().getApplicationContext();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GoogleSignInHandler(this, applicationContext).handle(continuation));
        });
        // One instance is given to both watchers, so a change in either password field re-runs the
        // same match check against the confirm layout.
        PasswordMatchCheck confirmCheck = new PasswordMatchCheck(this, textInputLayout3, textInputEditText2, textInputEditText3);
        Intrinsics.checkNotNull(textInputEditText2);
        // The rules are updated from the current text before the match feedback is recomputed.
        TextViewKt.doAfterTextChanged(textInputEditText2, editable -> {
            updatePasswordRules(editable != null ? editable.toString() : "");
            confirmCheck.invoke();
            return Unit.INSTANCE;
        });
        Intrinsics.checkNotNull(textInputEditText3);
        TextViewKt.doAfterTextChanged(textInputEditText3, editable -> confirmCheck.invoke());
        // The indicators are painted from the text already in the field, or from "" when it is
        // null, so they are correct before the first keystroke, including after a state restore.
        Editable text = textInputEditText2.getText();
        String password = text != null ? text.toString() : null;
        updatePasswordRules(password == null ? "" : password);
        boolean isFreshStart = bundle == null;
        // Honoured only on a fresh creation; after a restore the extra is ignored, so restored
        // field contents are not overwritten.
        boolean changeEmail = isFreshStart && intent.getBooleanExtra("extra_signup_change_email", false);
        if (changeEmail) {
            Intrinsics.checkNotNull(textInputEditText);
            String pending = PendingVerification.getPassword();
            PendingVerification.setPassword(null);
            if (pending != null) {
                textInputEditText2.setText(pending);
                textInputEditText3.setText(pending);
            }

            // The previous email is selected in full, so typing replaces it, and focus goes to the
            // email field even when no previous email was passed.
            String previousEmail = intent.getStringExtra("extra_signup_previous_email");
            if (previousEmail != null) {
                textInputEditText.setText(previousEmail);
                textInputEditText.selectAll();
            }
            textInputEditText.requestFocus();
        }
        MaterialButton signup = signupButton;
        if (signup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSignup");
            throw null;
        }
        signup.setOnClickListener(new SignupClickListener(textInputLayout, textInputLayout2, textInputLayout3, textInputEditText, textInputEditText2, textInputEditText3, this));
        Context prefsContext = requireContext();
        // A missing "is_first_launch" key counts as a first launch. This method only reads the
        // key, so the event can fire on every view creation until other code stores false.
        SharedPreferences sharedPreferences = prefsContext.getSharedPreferences("page_state_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        if (sharedPreferences.getBoolean("is_first_launch", true)) {
            if (!PremiumStatusProvider.INSTANCE.hasPremium()) {
                AnalyticsTracker.INSTANCE.track("welcome_bonus_offered", null);
            }
        }
    }

    /**
     * Satisfied rows use the theme's themeSecondaryBrand. When that attribute points to a resource
     * its colour is loaded, otherwise its inline data is used, and if it cannot be resolved
     * accent_blue is used instead. Unsatisfied rows use auth_hint. One colour tints both the icon
     * and the text, so the two always match.
     */
    public final void applyRuleState(TextView view, boolean satisfied) {
        int color;
        if (satisfied) {
            Context themedContext = requireContext();
            TypedValue typedValue = new TypedValue();
            if (themedContext.getTheme().resolveAttribute(io.securevpn.android.R.attr.themeSecondaryBrand, typedValue, true)) {
                int resourceId = typedValue.resourceId;
                if (resourceId != 0) {
                    color = themedContext.getColor(resourceId);
                } else {
                    color = typedValue.data;
                }
            } else {
                color = themedContext.getColor(io.securevpn.android.R.color.accent_blue);
            }
        } else {
            color = requireContext().getColor(io.securevpn.android.R.color.auth_hint);
        }

        int icon;
        if (satisfied) {
            icon = io.securevpn.android.R.drawable.ic_rule_check;

        } else {
            icon = io.securevpn.android.R.drawable.ic_rule_pending;

        }
        // Only the start drawable is set; the zeros leave the top, end and bottom slots empty.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        view.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        view.setTextColor(color);
    }

    /**
     * Each rule is checked on its own and stops at the first matching character. For example,
     * "Abcdefg1" has 8 characters, an upper "A", a lower "b" and a digit "1", so all four rows
     * show the check icon. "abc" passes only the lower rule, and "" leaves every row pending.
     */
    public final void updatePasswordRules(String password) {
        boolean hasUpper;
        boolean hasLower;

        TextView lengthRuleView = lengthRule;
        if (lengthRuleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ruleLength");
            throw null;
        }
        boolean hasDigit = false;
        // Length counts UTF-16 chars, so 8 is the lowest count that passes; "Abcdefg" with 7 stays
        // pending.
        applyRuleState(lengthRuleView, password.length() >= 8);
        TextView upperRuleView = upperRule;
        if (upperRuleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ruleUpper");
            throw null;
        }

        int upperIndex = 0;
        while (true) {
            if (upperIndex < password.length()) {
                // Character.isUpperCase and isLowerCase follow Unicode, so accented letters such
                // as "É" or "é" also satisfy these rules.
                if (Character.isUpperCase(password.charAt(upperIndex))) {
                    hasUpper = true;
                    break;
                }
                upperIndex++;
            } else {
                hasUpper = false;
                break;
            }
        }
        applyRuleState(upperRuleView, hasUpper);
        TextView ruleLowerRuleView = lowerRule;
        if (ruleLowerRuleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ruleLower");
            throw null;
        }
        int i = 0;
        while (true) {
            if (i < password.length()) {
                if (Character.isLowerCase(password.charAt(i))) {
                    hasLower = true;
                    break;
                }
                i++;
            } else {
                hasLower = false;
                break;
            }
        }


        applyRuleState(ruleLowerRuleView, hasLower);
        TextView ruleDigitView = digitRule;
        if (ruleDigitView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ruleDigit");
            throw null;
        }

        int digitIndex = 0;
        while (true) {
            if (digitIndex < password.length()) {
                // Character.isDigit also accepts non-ASCII decimal digits; hasDigit starts false,
                // so an empty or digit-free password leaves the row pending.
                if (Character.isDigit(password.charAt(digitIndex))) {
                    hasDigit = true;
                    break;
                }
                digitIndex++;
            } else {
                break;
            }
        }

        applyRuleState(ruleDigitView, hasDigit);
    }
}
