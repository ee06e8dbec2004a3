/*
 * Inflates and checks the dialog_verify_otp layout. bind looks up, in order, the cancel and verify
 * MaterialButtons, the TextInputEditText etOtp, the TextInputLayout tilOtp and two TextViews, and
 * then requires the root to be a MaterialCardView. The first view missing ends the search with a
 * NullPointerException naming it, and a complete tree returns an instance with no fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogVerifyOtpBinding {
    public static DialogVerifyOtpBinding bind(View view) {
        // Six lookups are chained, each guarded by the one before it. If only tvOtpEmail is
        // absent, five succeed and the message names tvOtpEmail.
        int id = R.id.btnCancelOtp;
        if (((com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, R.id.btnCancelOtp)) != null) {
            id = R.id.btnVerifyOtp;
            if (((com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, R.id.btnVerifyOtp)) != null) {
                id = R.id.etOtp;
                if (((TextInputEditText) ViewBindings.findChildViewById(view, R.id.etOtp)) != null) {
                    id = R.id.tilOtp;
                    // The edit text etOtp is looked up before its surrounding layout tilOtp, so
                    // when both are absent etOtp is the one reported.
                    if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilOtp)) != null) {
                        id = R.id.tvDialogTitle;
                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvDialogTitle)) != null) {
                            id = R.id.tvOtpEmail;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvOtpEmail)) != null) {
                                // This throws ClassCastException if the root is not a
                                // MaterialCardView, and it runs only after all six children were
                                // found.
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
        // The layout is inflated with no parent and returned unattached.
        return bind(inflater.inflate(R.layout.dialog_verify_otp, null, false));
    }
}
