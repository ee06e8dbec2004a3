package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;

import ri.k_2;

/**
 * Completeness check for the value-prop layout: seven views on a ConstraintLayout root.
 */
public final class ActivityValuePropBinding {
    
    /**
     * tvSubtitle and tvSubtitle2 are separate required IDs. Removing either from the layout makes
     * this throw here rather than later, when the view is first used.
     */
    public static ActivityValuePropBinding bind(View view) {
        final int id;
        if (((Button) k_2.q(view, R.ViewIds.btnGetProtected)) == null) {
            id = R.ViewIds.btnGetProtected;
        } else if (((ImageView) k_2.q(view, R.ViewIds.ivLogo)) == null) {
            id = R.ViewIds.ivLogo;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvSkip)) == null) {
            id = R.ViewIds.tvSkip;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvSubtitle)) == null) {
            id = R.ViewIds.tvSubtitle;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvSubtitle2)) == null) {
            id = R.ViewIds.tvSubtitle2;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvTitle)) == null) {
            id = R.ViewIds.tvTitle;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvTrust)) == null) {
            id = R.ViewIds.tvTrust;
        } else {
            // The root view must be a ConstraintLayout.
            final ConstraintLayout root = (ConstraintLayout) view;
            return new ActivityValuePropBinding();
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ActivityValuePropBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_value_prop, null, false));
    }
}
