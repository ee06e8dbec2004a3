/*
 * Click handler for two login-screen buttons chosen by variant: 0 opens the forgot-password
 * screen, any other value starts Google sign-in. The sign-in path puts the Google button into its
 * loading state, disables the email login button, logs a start event tagged with the fragment's
 * auth source, and launches the sign-in work on the fragment's view lifecycle scope.
 */
package app.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import com.google.android.material.button.MaterialButton;

import de.blinkt.openvpn.activities.ForgotPasswordV2Activity;
import de.blinkt.openvpn.auth2.ui.LoginFragment;

import app.shared.Analytics;
import app.support3.ButtonEffects;
import kotlin.Lazy;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginClickListener implements View.OnClickListener {
    public final int variant;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment loginFragment, int i) {
        this.variant = i;
        this.fragment = loginFragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        LoginFragment loginFragment = this.fragment;
        switch (i) {
            case 0:
                // requireContext throws if the fragment is not attached when the click arrives.
                loginFragment.startActivity(new Intent(loginFragment.requireContext(), (Class<?>) ForgotPasswordV2Activity.class));
                break;
            default:
                MaterialButton materialButton = loginFragment.googleSignInButton;
                if (materialButton == null) {
                    // An unset button is treated as a programming error: this throws naming the
                    // property rather than continuing with a null.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnGoogleSignIn");
                    throw null;
                }
                ButtonEffects.showLoading(materialButton);
                View loginButton = loginFragment.loginButton;
                if (loginButton == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
                    throw null;
                }
                // Disabling the other login path keeps a second sign-in from starting while this
                // one runs.
                loginButton.setEnabled(false);
                Lazy tracker = Analytics.firebaseLazy;
                String str = loginFragment.authSource;
                Analytics.logEvent("google_auth_started", MapsKt.mapOf(new Pair("source", str)));
                // The application context is taken now, while the fragment is attached, and handed
                // into the coroutine.
                Context applicationContext = loginFragment.requireContext().getApplicationContext();
                // The view lifecycle scope cancels this job when the fragment's view is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> GoogleSignInResetCoroutineKt.googleSignInResetCoroutine(loginFragment, applicationContext, continuation));
                break;
        }
    }
}
