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

import ri.k_2;

public final class ActivityTermsAndPolicyBinding {
    
    /**
     * Here the root cast sits between the checks. actionBar, btnAccept, fragmentContainer and
     * scrollContent are checked first, then the root must be a ConstraintLayout, then the last
     * five views are checked.
     */
    public static ActivityTermsAndPolicyBinding bind(View view) {
        final int id;
        if (((LinearLayout) k_2.q(view, R.ViewIds.actionBar)) == null) {
            id = R.ViewIds.actionBar;
        } else if (((Button) k_2.q(view, R.ViewIds.btnAccept)) == null) {
            id = R.ViewIds.btnAccept;
        } else if (((FrameLayout) k_2.q(view, R.ViewIds.fragmentContainer)) == null) {
            id = R.ViewIds.fragmentContainer;
        } else if (((NestedScrollView) k_2.q(view, R.ViewIds.scrollContent)) == null) {
            id = R.ViewIds.scrollContent;
        } else {
            // The root view must be a ConstraintLayout.
            final ConstraintLayout root = (ConstraintLayout) view;
            // Reached only when the root cast succeeded. A wrong root type throws
            // ClassCastException before any of these five IDs is looked at.
            if (((Button) k_2.q(view, R.ViewIds.tvAffiliateClaim)) == null) {
                id = R.ViewIds.tvAffiliateClaim;
            } else if (((Button) k_2.q(view, R.ViewIds.tvCustomize)) == null) {
                id = R.ViewIds.tvCustomize;
            } else if (((TextView) k_2.q(view, R.ViewIds.tvHeroSubtitle)) == null) {
                id = R.ViewIds.tvHeroSubtitle;
            } else if (((TextView) k_2.q(view, R.ViewIds.tvPrivacyPolicy)) == null) {
                id = R.ViewIds.tvPrivacyPolicy;
            } else if (((TextView) k_2.q(view, R.ViewIds.tvTitle)) == null) {
                id = R.ViewIds.tvTitle;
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
