package de.blinkt.openvpn.auth2.ui;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import account.AccountService;
import account.login.RememberMeRestoreContinuationKt;
import app.auth.ui.AuthTabsHost;
import app.auth.ui.FocusScrollListener;
import app.auth.ui.ImeScrollHandler;
import app.auth.ui.LoginClickListener;
import app.auth.ui.LoginFragmentCallbacks;
import app.auth.ui.LoginResultHandler;
import app.auth.ui.RememberCheckedListener;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.family.FamilyActivity;


import java.util.List;
import java.util.WeakHashMap;

import app.redact.LogRedactor;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class LoginFragment extends Fragment {
    /**
     * Created in onViewCreated and released in I; it is detached only while attached is set.
     */
    public ImeScrollHandler authLayoutController;
    public FocusScrollListener focusChangeListener;
    public AccountService authStore;
    /**
     * Replaced in onViewCreated; it falls back to "unknown" when neither the argument nor the
     * extra is present.
     */
    public String authSource = "unknown";
    public String savedEmail;
    public String savedPassword;
    /**
     * These flags default to false when the extra is missing. navigateAfterLogin honours at most
     * one of the open flags.
     */
    public boolean attachPendingPurchase;
    public boolean openAchievementsAfterLogin;
    public boolean openLeaderboardAfterLogin;
    public boolean openReferralAfterLogin;
    public boolean openFamilyAfterLogin;
    /**
     * Null whenever the extra is missing or blank, so navigateAfterLogin adds no invite extra in
     * that case.
     */
    public String familyInviteToken;
    public MaterialButton loginButton;
    public MaterialButton googleSignInButton;
    public CheckBox rememberMeCheckBox;

    public AccountService getRepository() {
        return authStore;
    }

    public MaterialButton getBtnLogin() {
        return loginButton;
    }

    public MaterialButton getBtnGoogleSignIn() {
        return googleSignInButton;
    }

    public CheckBox getCbRememberMe() {
        return rememberMeCheckBox;
    }

    public LoginFragment() {
        super(io.securevpn.android.R.layout.fragment_login_v2);
    }

    @Override
    public final void onDestroyView() {
        // Removes the listener only while the view and its observer still exist. The field is
        // cleared in every case, so a second call does nothing.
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
        // A non-null "arg_auth_source" fragment argument wins over the activity's "auth_source"
        // extra; if both are missing the value becomes "unknown".
        authSource = (arguments == null || (str = arguments.getString("arg_auth_source")) == null)
                ? intent.getStringExtra("auth_source")
                : str;

        if (authSource == null) {
            authSource = "unknown";
        }
        attachPendingPurchase = intent.getBooleanExtra("attach_pending_purchase", false);
        openAchievementsAfterLogin = intent.getBooleanExtra("open_achievements_after_login", false);
        openLeaderboardAfterLogin = intent.getBooleanExtra("open_leaderboard_after_login", false);
        openReferralAfterLogin = intent.getBooleanExtra("open_referral_after_login", false);
        openFamilyAfterLogin = intent.getBooleanExtra("open_family_after_login", false);
        String stringExtra = intent.getStringExtra("family_invite_token_after_login");
        familyInviteToken = (stringExtra == null || StringsKt.isBlank(stringExtra)) ? null : stringExtra;
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(io.securevpn.android.R.id.rootScroll);
        Intrinsics.checkNotNull(nestedScrollView);
        View viewById = view.findViewById(io.securevpn.android.R.id.authForm);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        ViewGroup viewGroup = (ViewGroup) viewById;
        View viewById2 = view.findViewById(io.securevpn.android.R.id.btnLogin);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        View viewById3 = view.findViewById(io.securevpn.android.R.id.authDockBar);
        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(...)");
        ViewGroup viewGroup2 = (ViewGroup) viewById3;
        View viewById4 = view.findViewById(io.securevpn.android.R.id.tilPassword);

        Intrinsics.checkNotNullExpressionValue(viewById4, "findViewById(...)");
        View viewById5 = view.findViewById(io.securevpn.android.R.id.rowRecoverAccount);
        List recoverViews = CollectionsKt.listOf(viewById5);
        FragmentActivity activity = getActivity();
        // The controller gets the host activity only when it implements AuthHost; otherwise it
        // gets null.
        ImeScrollHandler layoutController = new ImeScrollHandler(nestedScrollView, viewGroup, viewById2, viewGroup2, viewById4, recoverViews, activity instanceof AuthTabsHost
                ? (AuthTabsHost) activity
                : null);
        this.authLayoutController = layoutController;
        LoginFragmentCallbacks insetsListener = new LoginFragmentCallbacks(this);
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        // The listener is created with the scroll view, so focus moves inside the form go to the
        // same scroller the controller manages.
        FocusScrollListener focusListener = new FocusScrollListener(nestedScrollView, 0);
        this.focusChangeListener = focusListener;
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(io.securevpn.android.R.id.tilEmail);
        TextInputLayout textInputLayout2 = (TextInputLayout) view.findViewById(io.securevpn.android.R.id.tilPassword);
        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(io.securevpn.android.R.id.etEmail);
        TextInputEditText textInputEditText2 = (TextInputEditText) view.findViewById(io.securevpn.android.R.id.etPassword);
        loginButton = (MaterialButton) view.findViewById(io.securevpn.android.R.id.btnLogin);
        googleSignInButton = (MaterialButton) view.findViewById(io.securevpn.android.R.id.btnGoogleSignIn);
        View view2 = (TextView) view.findViewById(io.securevpn.android.R.id.tvForgotPassword);
        CheckBox checkBox = (CheckBox) view.findViewById(io.securevpn.android.R.id.cbRememberMe);
        rememberMeCheckBox = checkBox;
        String stringExtra2 = intent.getStringExtra("prefill_email");
        if (stringExtra2 == null || StringsKt.isBlank(stringExtra2)) {
            stringExtra2 = null;
        }
        // The email is filled in only on a first creation (bundle null), so a restored fragment
        // keeps what the user typed.
        if (stringExtra2 != null && bundle == null) {
            textInputEditText.setText(stringExtra2);
        }
        view2.setOnClickListener(new LoginClickListener(this, 0));
        View view6 = view.findViewById(io.securevpn.android.R.id.rowRecoverAccount);
        if (view6 != null) {
            view6.setOnClickListener(new de.blinkt.openvpn.activities.ClickActionListener(this, textInputEditText, view, 2));
        }
        String email = stringExtra2;

        Context fragmentContext = requireContext();
        String prefillEmail = email;
        Context applicationContext = fragmentContext.getApplicationContext();

        // The job gets the passed email, both edit fields and the application context, and is
        // started through the view's lifecycle owner.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RememberMeRestoreContinuationKt.rememberMeRestoreContinuation(prefillEmail, this, textInputEditText, textInputEditText2, applicationContext, continuation));
        CheckBox rememberMe = rememberMeCheckBox;
        if (rememberMe == null) {
            // The fields were assigned from findViewById just above; if a lookup returned null,
            // this branch ends in a throw instead of a later NullPointerException.
            Intrinsics.throwUninitializedPropertyAccessException("cbRememberMe");
            throw null;
        }
        rememberMe.setOnCheckedChangeListener(new RememberCheckedListener(this, applicationContext));
        MaterialButton button = loginButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
            throw null;
        }
        // The click handler receives both input layouts and both edit fields, so the typed values
        // are read when the button is tapped.
        button.setOnClickListener(new de.blinkt.openvpn.activities.AuthClickListener(textInputLayout, textInputLayout2, textInputEditText, textInputEditText2, this, 2));
        MaterialButton googleButton = googleSignInButton;
        if (googleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnGoogleSignIn");
            throw null;
        }
        googleButton.setOnClickListener(new LoginClickListener(this, 1));
        // The key "device_limit_continue" is paired with a handler built from this fragment and
        // tied to the view's lifecycle owner. The device-limit sheet is shown in the child manager,
        // where its Continue sets the result.
        getChildFragmentManager().setFragmentResultListener("device_limit_continue", getViewLifecycleOwner(), new LoginFragmentCallbacks(this));
    }

    /**
     * Does nothing without a host activity. Otherwise it starts MainActivity, stacked under a
     * second screen when an open flag is set, and then closes the whole affinity, including the
     * activity hosting this login.
     */
    public final void navigateAfterLogin() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }
        Intent flags = new Intent(activity, MainActivity.class)
                .addFlags(268468224);
        Intrinsics.checkNotNullExpressionValue(flags, "addFlags(...)");
        // The flags are checked in a fixed order: achievements, leaderboard, family, referral. For
        // example, with openLeaderboardAfterLogin and openFamilyAfterLogin both true, only the
        // leaderboard opens. startActivities puts MainActivity under the second screen, so Back
        // returns to it. The achievements and leaderboard screens are named, not linked: their
        // fragments are still left out of the build, and nothing sets their flags until they come in.
        if (openAchievementsAfterLogin) {
            activity.startActivities(new Intent[]{flags, new Intent().setClassName(activity, "de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity")});
        } else if (openLeaderboardAfterLogin) {
            activity.startActivities(new Intent[]{flags, new Intent().setClassName(activity, "de.blinkt.openvpn.leaderboard.ui.LeaderboardActivity").putExtra("start_overview", true)});
        } else if (openFamilyAfterLogin) {

            Intent familyIntent = new Intent(activity, FamilyActivity.class);

            if (familyInviteToken != null) {
                familyIntent.putExtra("extra_invite_token", familyInviteToken);
            }
            activity.startActivities(new Intent[]{flags, familyIntent});
        } else if (openReferralAfterLogin) {
            // Referral opens no second screen; MainActivity itself gets the profile tab id and the
            // OPEN_REFERRAL flag.
            activity.startActivity(flags.putExtra("OPEN_TAB", io.securevpn.android.R.id.navigation_profile).putExtra("OPEN_REFERRAL", true));
        } else {
            activity.startActivity(flags);
        }
        activity.finishAffinity();
    }

    /**
     * The button is disabled and relabelled before any work starts, so further taps cannot launch
     * a second login job while this one runs.
     */
    public final void performLogin2(String email, String password) {
        MaterialButton button = loginButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
            throw null;
        }
        button.setEnabled(false);
        MaterialButton progressButton = loginButton;
        if (progressButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
            throw null;
        }
        progressButton.setText(getString(io.securevpn.android.R.string.login_in_progress));

        int logLevel = LogRedactor.DEFAULT_LEVEL;
        String msg = "UI performLogin() start email=" + email;
        LogRedactor.log(msg);
        Context applicationContext = requireContext().getApplicationContext();

        // The remember-me state is read at tap time and passed by value, so toggling the box
        // afterwards does not change this attempt.
        CheckBox rememberMeCheckBox2 = rememberMeCheckBox;
        if (rememberMeCheckBox2 != null) {
            boolean value = rememberMeCheckBox2.isChecked();

            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoginResultHandler(this, email, password, value, applicationContext).handle(continuation));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cbRememberMe");
            throw null;
        }
    }
}
