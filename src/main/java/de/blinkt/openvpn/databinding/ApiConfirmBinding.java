/*
 * Checks that an inflated API-confirmation layout has its check, icon, prompt and warning views
 * under a ScrollView root, returning an empty binding if so and otherwise a NullPointerException
 * naming the first missing id; inflate inflates with no parent and delegates to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ApiConfirmBinding {
    
    public static ApiConfirmBinding bind(View view) {
        final int id;
        // Order matters only for the report: check is tested first, so a layout missing both check
        // and warning is reported as missing check.
        if (((CheckBox) ViewBindings.findChildViewById(view, R.id.check)) == null) {
            id = R.id.check;
        } else if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon)) == null) {
            id = R.id.icon;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.prompt)) == null) {
            id = R.id.prompt;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.warning)) == null) {
            id = R.id.warning;
        } else {
            // The root view must be a ScrollView.
            final ScrollView root = (ScrollView) view;
            return new ApiConfirmBinding();
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ApiConfirmBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.api_confirm, null, false));
    }
}
