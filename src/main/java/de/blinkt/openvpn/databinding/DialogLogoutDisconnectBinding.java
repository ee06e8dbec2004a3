/*
 * Inflates and checks the dialog_logout_disconnect layout. inflate builds the view tree and hands
 * it to bind, which looks up two MaterialButtons and two TextViews in a fixed order and then casts
 * the root to MaterialCardView. A missing child raises NullPointerException naming that child; a
 * complete tree yields an instance that holds no fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogLogoutDisconnectBinding {
    public static DialogLogoutDisconnectBinding bind(View view) {
        // id is reassigned just before each lookup, so when a lookup returns null it still names
        // that view for the message below.
        int id = R.id.btnLogoutConnectedCancel;
        if (((com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, R.id.btnLogoutConnectedCancel)) != null) {
            id = R.id.btnLogoutConnectedConfirm;
            if (((com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, R.id.btnLogoutConnectedConfirm)) != null) {
                id = R.id.tvLogoutConnectedMessage;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvLogoutConnectedMessage)) != null) {
                    id = R.id.tvLogoutConnectedTitle;
                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvLogoutConnectedTitle)) != null) {
                        // The cast only runs once all four children exist, and it throws
                        // ClassCastException if the root is some other view type.
                        MaterialCardView cardView = (MaterialCardView) view;
                        return new DialogLogoutDisconnectBinding();
                    }
                }
            }
        }
        // Reached when any lookup fails; getResourceName turns the int id into its full
        // package:id/entry name, so the error names the exact missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogLogoutDisconnectBinding inflate(LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the tree comes back unattached and the
        // caller decides where to place it.
        return bind(inflater.inflate(R.layout.dialog_logout_disconnect, null, false));
    }
}
