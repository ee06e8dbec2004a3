/*
 * Verifies that the dialog_free_connect_offer layout has a LinearLayout root containing the
 * btnFreeConnectTry MaterialButton, the rowFreeConnectSignIn and rowProofEncryption LinearLayouts,
 * and the tvFreeConnectTitle TextView. bind checks them in that order, throws on the first absent
 * one, and then casts the root. The returned binding exposes no fields or methods. inflate creates
 * the layout detached and delegates to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogFreeConnectOfferBinding {
    @NonNull
    public static DialogFreeConnectOfferBinding bind(@NonNull View view) {
        int id = R.id.btnFreeConnectTry;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = R.id.rowFreeConnectSignIn;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.rowProofEncryption;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout2 != null) {
                    id = R.id.tvFreeConnectTitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        // Unlike the card-based dialogs, this layout's root must be a
                        // LinearLayout, or the cast throws ClassCastException.
                        LinearLayout linearLayout3 = (LinearLayout) view;
                        return new DialogFreeConnectOfferBinding();
                    }
                }
            }
        }

        // id still holds the ID of the lookup that returned null, so the message names the first
        // missing view.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogFreeConnectOfferBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_free_connect_offer, null, false));
    }
}
