package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;

import ri.k_2;

/**
 * Checks that the split tunnel layout has every view the screen needs. The returned object holds
 * no references, so it only shows the layout is complete.
 */
public final class ActivitySplitTunnelBinding {
    
    /**
     * Checks run top to bottom and stop at the first null, so only that missing ID is reported
     * even if several are absent. To require another view, add a branch before the final else.
     */
    public static ActivitySplitTunnelBinding bind(View view) {
        final int id;
        if (((MaterialButton) k_2.q(view, R.ViewIds.btnDiscardSplit)) == null) {
            id = R.ViewIds.btnDiscardSplit;
        } else if (((MaterialButton) k_2.q(view, R.ViewIds.btnSaveSplit)) == null) {
            id = R.ViewIds.btnSaveSplit;
        } else if (((ImageView) k_2.q(view, R.ViewIds.btnSplitBack)) == null) {
            id = R.ViewIds.btnSplitBack;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.cardHowItWorks)) == null) {
            id = R.ViewIds.cardHowItWorks;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.cardModeExclude)) == null) {
            id = R.ViewIds.cardModeExclude;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.cardModeInclude)) == null) {
            id = R.ViewIds.cardModeInclude;
        } else if (((TextView) k_2.q(view, R.ViewIds.checkModeExclude)) == null) {
            id = R.ViewIds.checkModeExclude;
        } else if (((TextView) k_2.q(view, R.ViewIds.checkModeInclude)) == null) {
            id = R.ViewIds.checkModeInclude;
        } else if (((ImageView) k_2.q(view, R.ViewIds.ivHowItWorksChevron)) == null) {
            id = R.ViewIds.ivHowItWorksChevron;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.rowApps)) == null) {
            id = R.ViewIds.rowApps;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.rowDomains)) == null) {
            id = R.ViewIds.rowDomains;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.rowHowItWorks)) == null) {
            id = R.ViewIds.rowHowItWorks;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.rowIps)) == null) {
            id = R.ViewIds.rowIps;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.splitBody)) == null) {
            id = R.ViewIds.splitBody;
        } else if (((CoordinatorLayout) k_2.q(view, R.ViewIds.stContent)) == null) {
            id = R.ViewIds.stContent;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.stEmptyState)) == null) {
            id = R.ViewIds.stEmptyState;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.stSaveBar)) == null) {
            id = R.ViewIds.stSaveBar;
        } else if (((SwitchCompat) k_2.q(view, R.ViewIds.switchSplitEnabled)) == null) {
            id = R.ViewIds.switchSplitEnabled;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvAppsCount)) == null) {
            id = R.ViewIds.tvAppsCount;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvDomainsCount)) == null) {
            id = R.ViewIds.tvDomainsCount;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvHowItWorksBody)) == null) {
            id = R.ViewIds.tvHowItWorksBody;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvIpsCount)) == null) {
            id = R.ViewIds.tvIpsCount;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvReconnectHint)) == null) {
            id = R.ViewIds.tvReconnectHint;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvSplitSummary)) == null) {
            id = R.ViewIds.tvSplitSummary;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvUnsavedCount)) == null) {
            id = R.ViewIds.tvUnsavedCount;
        } else {
            // The root view must be a LinearLayout.
            final LinearLayout root = (LinearLayout) view;
            return new ActivitySplitTunnelBinding();
        }
        // getResourceName turns the numeric ID into its "package:type/name" form for the message.
        // If the ID is not in the view's resources, it throws Resources.NotFoundException instead.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    /**
     * With a null parent, the root's layout_* attributes are not applied here; the caller must
     * attach the returned view.
     */
    public static ActivitySplitTunnelBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_split_tunnel, null, false));
    }
}
