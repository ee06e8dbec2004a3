/*
 * Binds one paywall benefit row. inflate builds the view_paywall_benefit layout with no parent,
 * and bind fetches its icon image and label text so a caller can fill them in. The root view
 * itself is not kept in the binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ViewPaywallBenefitBinding {
    public final ImageView icon;
    public final TextView label;

    public ViewPaywallBenefitBinding(ImageView icon, TextView label) {
        this.icon = icon;
        this.label = label;
    }

    /**
     * The icon is looked up before the label, with missingId advanced between them, so a layout
     * lacking both reports the icon ID. The LinearLayout cast runs only after both views are
     * found.
     */
    public static ViewPaywallBenefitBinding bind(View view) {
        int missingId = R.id.imgBenefitIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.imgBenefitIcon);
        if (icon != null) {
            missingId = R.id.tvBenefitLabel;
            TextView label = (TextView) ViewBindings.findChildViewById(view, R.id.tvBenefitLabel);
            if (label != null) {
                // The root must be a LinearLayout.
                LinearLayout rootView = (LinearLayout) view;
                return new ViewPaywallBenefitBinding(icon, label);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ViewPaywallBenefitBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.view_paywall_benefit, null, false));
    }
}
