/*
 * Inflates and checks the dialog_logout_progress layout: bind requires a CircularProgressIndicator
 * and two TextViews, in that order, and then requires the root to be a MaterialCardView. A missing
 * view fails with NullPointerException; a complete tree yields an empty instance.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class DialogLogoutProgressBinding {
    public static DialogLogoutProgressBinding bind(View view) {
        // id tracks the view being searched. If logoutProgress is present but tvLogoutSubtitle is
        // not, id equals R.id.tvLogoutSubtitle when the throw runs.
        int id = R.id.logoutProgress;
        if (((com.google.android.material.progressindicator.CircularProgressIndicator) ViewBindings.findChildViewById(view, R.id.logoutProgress)) != null) {
            id = R.id.tvLogoutSubtitle;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvLogoutSubtitle)) != null) {
                id = R.id.tvLogoutTitle;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvLogoutTitle)) != null) {
                    // The root type is checked last; a root that is not a MaterialCardView throws
                    // ClassCastException here.
                    MaterialCardView cardView = (MaterialCardView) view;
                    return new DialogLogoutProgressBinding();
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static DialogLogoutProgressBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so it is returned unattached.
        return bind(inflater.inflate(R.layout.dialog_logout_progress, null, false));
    }
}
