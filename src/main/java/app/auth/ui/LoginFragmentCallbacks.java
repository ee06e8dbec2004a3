/*
 * Serves a login fragment as both its window-insets listener and a fragment-result listener.
 * Insets are forwarded to the fragment's layout controller; a fragment result triggers a retry of
 * the login using the email and password the fragment saved.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;

import de.blinkt.openvpn.auth2.ui.LoginFragment;

import app.redact.LogRedactor;

public final class LoginFragmentCallbacks implements androidx.core.view.OnApplyWindowInsetsListener, FragmentResultListener {
    public final LoginFragment fragment;

    public LoginFragmentCallbacks(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat windowInsetsCompat) {
        ImeScrollHandler imeScrollHandler = this.fragment.authLayoutController;
        if (imeScrollHandler != null) {
            imeScrollHandler.applyWindowInsets(windowInsetsCompat);
        }
        // Returns the same insets unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }

    @Override // FragmentResultListener
    public final void onFragmentResult(String str, Bundle bundle) {
        LoginFragment loginFragment = this.fragment;
        String str2 = loginFragment.savedEmail;
        String str3 = loginFragment.savedPassword;
        // Result key and bundle are ignored; without both saved values there is nothing to retry,
        // so nothing happens.
        if (str2 == null || str3 == null) {
            return;
        }
        int i = LogRedactor.DEFAULT_LEVEL;
        loginFragment.performLogin2(str2, str3);
    }
}
