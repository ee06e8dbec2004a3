/*
 * Verifies that an inflated terms-and-policy layout has its nine required views and a
 * ConstraintLayout root, and returns an empty binding when it does. bind checks four ids, then
 * casts the root, then checks five more, so the failure a caller sees depends on where in that
 * sequence the layout first falls short. A missing id ends in a NullPointerException with the
 * resource name. inflate inflates with no parent and delegates to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityTermsAndPolicyBinding {
    
    public static ActivityTermsAndPolicyBinding bind(View view) {
        final int id;
        if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.actionBar)) == null) {
            id = R.id.actionBar;
        } else if (((Button) ViewBindings.findChildViewById(view, R.id.btnAccept)) == null) {
            id = R.id.btnAccept;
        } else if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.fragmentContainer)) == null) {
            id = R.id.fragmentContainer;
        } else if (((NestedScrollView) ViewBindings.findChildViewById(view, R.id.scrollContent)) == null) {
            id = R.id.scrollContent;
        } else {
            // The root view must be a ConstraintLayout.
            final ConstraintLayout root = (ConstraintLayout) view;
            // The root cast comes before these five checks, so a layout with a different root type
            // throws ClassCastException even when one of these views is also missing;
            // tvAffiliateClaim and tvCustomize are cast as Button despite their tv prefix.
            if (((Button) ViewBindings.findChildViewById(view, R.id.tvAffiliateClaim)) == null) {
                id = R.id.tvAffiliateClaim;
            } else if (((Button) ViewBindings.findChildViewById(view, R.id.tvCustomize)) == null) {
                id = R.id.tvCustomize;
            } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvHeroSubtitle)) == null) {
                id = R.id.tvHeroSubtitle;
            } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvPrivacyPolicy)) == null) {
                id = R.id.tvPrivacyPolicy;
            } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) == null) {
                id = R.id.tvTitle;
            } else {
                return new ActivityTermsAndPolicyBinding();
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ActivityTermsAndPolicyBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_terms_and_policy, null, false));
    }
}
