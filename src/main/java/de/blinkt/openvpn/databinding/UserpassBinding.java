/*
 * Validates the userpass layout without keeping references to its views. bind confirms that the
 * password field, both checkboxes and the username field exist under the given root, then checks
 * that the root is a LinearLayout. inflate builds the layout with no parent and passes it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class UserpassBinding {
    /**
     * Lookups run in the order password, save_password, show_password, username, and missingId is
     * set before each one. If several views are missing, the exception names only the first absent
     * one.
     */
    public static UserpassBinding bind(View view) {
        int missingId = R.id.password;
        if (((EditText) ViewBindings.findChildViewById(view, R.id.password)) != null) {
            missingId = R.id.save_password;
            if (((CheckBox) ViewBindings.findChildViewById(view, R.id.save_password)) != null) {
                missingId = R.id.show_password;
                if (((CheckBox) ViewBindings.findChildViewById(view, R.id.show_password)) != null) {
                    missingId = R.id.username;
                    if (((EditText) ViewBindings.findChildViewById(view, R.id.username)) != null) {
                        // The root must be a LinearLayout.
                        LinearLayout rootView = (LinearLayout) view;
                        return new UserpassBinding();
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static UserpassBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.userpass, null, false));
    }
}
