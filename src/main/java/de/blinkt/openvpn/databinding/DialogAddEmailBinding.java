/*
 * Checks that the dialog_add_email layout contains btnCloseDialog, btnRequestOtp, etEmail,
 * tilEmail and tvDialogTitle with the expected types, and that its root is a MaterialCardView.
 * bind performs the lookups in that order and throws on the first absent view. The binding it
 * returns exposes no fields or methods. inflate creates the layout detached and passes it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogAddEmailBinding {
    @NonNull
    public static DialogAddEmailBinding bind(@NonNull View view) {
        // id is updated before each lookup so the exception names the first missing view. For
        // example, a missing etEmail is reported even if tilEmail is also absent.
        int id = R.id.btnCloseDialog;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = R.id.btnRequestOtp;
            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton2 != null) {
                id = R.id.etEmail;
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
                if (textInputEditText != null) {
                    id = R.id.tilEmail;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                    if (textInputLayout != null) {
                        id = R.id.tvDialogTitle;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            // The cast throws ClassCastException unless the layout's root is a
                            // MaterialCardView; it runs only after all five children were found.
                            MaterialCardView materialCardView = (MaterialCardView) view;
                            return new DialogAddEmailBinding();
                        }
                    }
                }
            }
        }

        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogAddEmailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_add_email, null, false));
    }
}
