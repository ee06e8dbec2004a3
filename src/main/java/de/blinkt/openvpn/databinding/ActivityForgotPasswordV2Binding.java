/*
 * Checks that the forgot-password layout holds its six required children with the expected types
 * and that its root is a ScrollView, then returns a binding that holds no view references. inflate
 * parses the layout without a parent and passes the root to bind. A missing view ends in a
 * NullPointerException naming it.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityForgotPasswordV2Binding {
    public static ActivityForgotPasswordV2Binding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_forgot_password_v2, null, false);
        return bind(root);
    }

    public static ActivityForgotPasswordV2Binding bind(View rootView) {
        int id = R.id.btnClose;
        ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnClose);
        if (btnClose != null) {
            id = R.id.btnSend;
            MaterialButton btnSend = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnSend);
            if (btnSend != null) {
                id = R.id.etEmail;
                TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.etEmail);
                if (etEmail != null) {
                    // The root cast sits mid-chain, so a non-ScrollView root throws
                    // ClassCastException only once btnClose, btnSend and etEmail are found. A
                    // missing one of those three is reported first.
                    ScrollView scrollView = (ScrollView) rootView;
                    id = R.id.tilEmail;
                    TextInputLayout tilEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.tilEmail);
                    if (tilEmail != null) {
                        id = R.id.tvSubtitle;
                        TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
                        if (tvSubtitle != null) {
                            id = R.id.tvTitle;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                            if (tvTitle != null) {
                                // No fields are filled, so the object carries nothing. Reaching
                                // this line is the proof that every lookup and cast above
                                // succeeded.
                                return new ActivityForgotPasswordV2Binding();
                            }
                        }
                    }
                }
            }
        }
        // id holds the last id tried, e.g. R.id.tilEmail when only tilEmail is absent.
        // getResourceName turns it into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
