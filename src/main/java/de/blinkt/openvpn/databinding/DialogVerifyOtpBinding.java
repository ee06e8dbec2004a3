package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;

import viewutil.ViewLookup;

/**
 * Validates dialog_verify_otp: cancel and verify buttons, the OTP field and its layout, and the
 * title and email texts. The instance holds no references.
 */
public final class DialogVerifyOtpBinding {
    public static DialogVerifyOtpBinding bind(View view) {
        int id = R.ViewIds.btnCancelOtp;
        if (((com.google.android.material.button.MaterialButton) ViewLookup.findChildViewById(view, R.ViewIds.btnCancelOtp)) != null) {
            id = R.ViewIds.btnVerifyOtp;
            if (((com.google.android.material.button.MaterialButton) ViewLookup.findChildViewById(view, R.ViewIds.btnVerifyOtp)) != null) {
                id = R.ViewIds.etOtp;
                // etOtp must be a TextInputEditText. A plain EditText under this ID throws
                // ClassCastException instead of the missing-view error.
                if (((TextInputEditText) ViewLookup.findChildViewById(view, R.ViewIds.etOtp)) != null) {
                    id = R.ViewIds.tilOtp;
                    if (((TextInputLayout) ViewLookup.findChildViewById(view, R.ViewIds.tilOtp)) != null) {
                        id = R.ViewIds.tvDialogTitle;
                        if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvDialogTitle)) != null) {
                            id = R.ViewIds.tvOtpEmail;
                            if (((TextView) ViewLookup.findChildViewById(view, R.ViewIds.tvOtpEmail)) != null) {
                                // The root cast happens last, so a root that is not a card is
                                // reported only once all six children exist.
                                MaterialCardView cardView = (MaterialCardView) view;
                                return new DialogVerifyOtpBinding();
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogVerifyOtpBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_verify_otp, null, false));
    }
}
