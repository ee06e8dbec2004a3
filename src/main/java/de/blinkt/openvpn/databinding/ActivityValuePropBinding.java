/*
 * Checks an inflated value-proposition layout for seven required views under a ConstraintLayout
 * root, and returns an empty binding when all are present. bind tests ids alphabetically, so the
 * first missing one becomes a NullPointerException naming the resource and the rest go unchecked.
 * inflate inflates with no parent and delegates to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityValuePropBinding {
    
    public static ActivityValuePropBinding bind(View view) {
        final int id;
        if (((Button) ViewBindings.findChildViewById(view, R.id.btnGetProtected)) == null) {
            id = R.id.btnGetProtected;
        } else if (((ImageView) ViewBindings.findChildViewById(view, R.id.ivLogo)) == null) {
            id = R.id.ivLogo;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvSkip)) == null) {
            id = R.id.tvSkip;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvSubtitle)) == null) {
            // tvSubtitle is checked before tvSubtitle2, so when both are missing the message names
            // tvSubtitle.
            id = R.id.tvSubtitle;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvSubtitle2)) == null) {
            id = R.id.tvSubtitle2;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) == null) {
            id = R.id.tvTitle;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTrust)) == null) {
            id = R.id.tvTrust;
        } else {
            // The root view must be a ConstraintLayout.
            final ConstraintLayout root = (ConstraintLayout) view;
            return new ActivityValuePropBinding();
        }
        final String missingId = view.getResources().getResourceName(id);
        // For example, a layout lacking only tvTrust passes six checks and fails on the seventh,
        // naming tvTrust.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ActivityValuePropBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_value_prop, null, false));
    }
}
