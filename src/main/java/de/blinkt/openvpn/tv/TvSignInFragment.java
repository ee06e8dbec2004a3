/*
 * Drives a TV sign-in screen: it binds the layout, renders a QR code from two string resources,
 * and wires the buttons and the password field's editor action to listeners that call back into
 * this fragment. The binding is live only between onViewCreated and onDestroyView, so showError
 * and setSigningIn do nothing outside that window. attemptSignIn validates the typed fields, and
 * signIn hands them to TvSignInJob. The signingIn flag blocks a second submit until
 * setSigningIn(false) runs.
 */
package de.blinkt.openvpn.tv;


import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;


import app.callbacks.DispatchCallback;
import de.blinkt.openvpn.databinding.TvSignInBinding;
import de.blinkt.openvpn.fragments.EditorActionAdapter;

import io.securevpn.android.R;

import java.util.Locale;

import premium.AppHelpers;

import app.tv.TvSignInClickListener;
import app.tv.home.TvSignInTask;

import util.AppLog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class TvSignInFragment extends Fragment {

    public TvSignInBinding binding;
    public boolean signingIn;
    public String lastEmail;
    public String lastPassword;

    public TvSignInFragment() {
        super(R.layout.tv_sign_in);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TvSignInBinding b = TvSignInBinding.bind(view);
        binding = b;

        ImageView qrImage = b.tvNewQr;
        String url = getString(R.string.tv_qr_pricing_url);
        String label = getString(R.string.tv_qr_pricing_label);
        AppHelpers.showQrCode(qrImage, url, label, R.dimen.tv_qr_card);

        // The integer given to each TvSignInClickListener (0, 1, 2) tells one button's handler
        // from the others.
        TvSignInClickListener listener = new TvSignInClickListener(this, 0);
        b.tvSignInButton.setOnClickListener(listener);

        b.tvForgotButton.setOnClickListener(new TvSignInClickListener(this, 1));
        b.tvSignInHelpButton.setOnClickListener(new TvSignInClickListener(this, 2));

        b.tvPasswordField.setOnEditorActionListener(new EditorActionAdapter(5, this));

        // It is registered against the view lifecycle owner, so the listener goes away with the
        // view and is registered again on the next onViewCreated.
        // The device-limit sheet is shown in this fragment's child manager (TvSignInTask), where
        // its continue result arrives.
        getChildFragmentManager().setFragmentResultListener("device_limit_continue", getViewLifecycleOwner(), new DispatchCallback(21, this));

        if (savedInstanceState == null) {
            b.tvEmailField.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding makes later calls into showError and setSigningIn return without
        // touching the destroyed views.
        binding = null;
        super.onDestroyView();
    }

    public final void showError(String message) {
        TvSignInBinding b = binding;
        if (b == null) return;

        TextView error = b.tvSignInError;
        // A null message hides the label (visibility 8, GONE) and sets empty text. Any non-null
        // message, even an empty string, is shown (0, VISIBLE).
        String msg = message == null ? "" : message;
        error.setText(msg);

        boolean hasMessage = message != null;

        error.setVisibility(hasMessage ? 0 : 8);
    }

    public final void setSigningIn(boolean inProgress) {
        // The flag is stored even when the view is gone, so attemptSignIn still refuses a second
        // submit.
        this.signingIn = inProgress;

        TvSignInBinding b = binding;
        if (b != null) {
            AppCompatButton button = b.tvSignInButton;

            boolean isInteractable = !inProgress;

            button.setEnabled(isInteractable);

            int textResId = inProgress ? R.string.tv_signing_in : R.string.tv_sign_in_action;
            button.setText(textResId);

            b.tvEmailField.setEnabled(isInteractable);
            b.tvPasswordField.setEnabled(isInteractable);

            if (!inProgress) {
                button.requestFocus();
            }
        }
    }

    public final void attemptSignIn() {
        TvSignInBinding b = binding;
        // Nothing happens when the view is gone or a sign-in is already running.
        if (b == null || this.signingIn) return;

        Editable emailEditable = b.tvEmailField.getText();
        String emailRaw = "";
        if (emailEditable != null) {
            emailRaw = emailEditable.toString();
        }
        String trimmedEmail = StringsKt.trim(emailRaw).toString();
        Locale locale = Locale.ROOT;
        String email = AppLog.lowerCase(locale, "ROOT", trimmedEmail, locale, "toLowerCase(...)");

        Editable passwordEditable = b.tvPasswordField.getText();
        String passwordRaw = "";
        if (passwordEditable != null) {
            passwordRaw = passwordEditable.toString();
        }
        // The password is taken exactly as typed, unlike the email, so a password made only of
        // spaces counts as present.
        String password = passwordRaw;


        boolean isEmailEmpty = email.length() == 0;
        boolean isPasswordEmpty = password.length() == 0;

        if (isEmailEmpty || isPasswordEmpty) {
            showError(getString(R.string.tv_sign_in_missing));
            return;
        }

        signIn(email, password);
    }

    public final void signIn(String email, String password) {
        // requireActivity throws when the fragment is not attached. Only the application context
        // is handed to the job.
        Context appCtx = requireActivity().getApplicationContext();

        // The button is disabled and any old error is cleared before the job is built and passed
        // on, so the screen shows the attempt from the start.
        setSigningIn(true);
        showError(null);

        LifecycleOwner owner = getViewLifecycleOwner();
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(owner);

        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new TvSignInTask(appCtx, email, password, this).run(c));
    }
}
