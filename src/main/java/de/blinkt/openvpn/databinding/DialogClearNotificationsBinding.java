/*
 * Verifies that the dialog_clear_notifications layout has a MaterialCardView root containing
 * btnCancel and btnClear as MaterialButtons and tvDialogMessage and tvDialogTitle as TextViews.
 * bind checks them in that order and throws on the first absent one. The binding it returns
 * exposes no fields or methods. inflate builds the layout detached and passes it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogClearNotificationsBinding {
    @NonNull
    public static DialogClearNotificationsBinding bind(@NonNull View view) {
        int id = R.id.btnCancel;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (materialButton != null) {
            id = R.id.btnClear;
            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton2 != null) {
                id = R.id.tvDialogMessage;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.tvDialogTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        MaterialCardView materialCardView = (MaterialCardView) view;
                        return new DialogClearNotificationsBinding();
                    }
                }
            }
        }

        // Example: with btnCancel present and btnClear absent, id equals R.id.btnClear, and
        // neither TextView is looked up before the exception is thrown.
        String str = "Missing required view with ID: ";
        throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogClearNotificationsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.dialog_clear_notifications, null, false));
    }
}
