/*
 * Checks that an inflated split-tunnel layout holds each view the screen needs, and returns a
 * binding object only when all are present. bind walks a fixed chain of ids with
 * ViewBindings.findChildViewById and casts each hit to its widget type. The first id that finds
 * nothing ends the chain and is reported as a NullPointerException carrying the resource name.
 * inflate builds the layout with no parent and hands its root to bind, so both entry points run
 * the same checks. The returned object has no fields, so it carries no view references.
 */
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
import androidx.viewbinding.ViewBindings;


public final class ActivitySplitTunnelBinding {
    
    public static ActivitySplitTunnelBinding bind(View view) {
        // Set by exactly one branch, the one for the first missing view; the success branch
        // returns instead, so definite assignment guarantees id holds a value when the error lines
        // run.
        final int id;
        // Ids are checked in alphabetical order and only the first gap is reported: with
        // btnSaveSplit and tvIpsCount both missing, the message names btnSaveSplit and tvIpsCount
        // is never looked up. A null result passes the cast, while a view of another type under
        // the id throws ClassCastException.
        if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.btnDiscardSplit)) == null) {
            id = R.id.btnDiscardSplit;
        } else if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.btnSaveSplit)) == null) {
            id = R.id.btnSaveSplit;
        } else if (((ImageView) ViewBindings.findChildViewById(view, R.id.btnSplitBack)) == null) {
            id = R.id.btnSplitBack;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.cardHowItWorks)) == null) {
            id = R.id.cardHowItWorks;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.cardModeExclude)) == null) {
            id = R.id.cardModeExclude;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.cardModeInclude)) == null) {
            id = R.id.cardModeInclude;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.checkModeExclude)) == null) {
            id = R.id.checkModeExclude;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.checkModeInclude)) == null) {
            id = R.id.checkModeInclude;
        } else if (((ImageView) ViewBindings.findChildViewById(view, R.id.ivHowItWorksChevron)) == null) {
            id = R.id.ivHowItWorksChevron;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowApps)) == null) {
            id = R.id.rowApps;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowDomains)) == null) {
            id = R.id.rowDomains;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowHowItWorks)) == null) {
            id = R.id.rowHowItWorks;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.rowIps)) == null) {
            id = R.id.rowIps;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.splitBody)) == null) {
            id = R.id.splitBody;
        } else if (((CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.stContent)) == null) {
            id = R.id.stContent;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.stEmptyState)) == null) {
            id = R.id.stEmptyState;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.stSaveBar)) == null) {
            id = R.id.stSaveBar;
        } else if (((SwitchCompat) ViewBindings.findChildViewById(view, R.id.switchSplitEnabled)) == null) {
            id = R.id.switchSplitEnabled;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvAppsCount)) == null) {
            id = R.id.tvAppsCount;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvDomainsCount)) == null) {
            id = R.id.tvDomainsCount;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvHowItWorksBody)) == null) {
            id = R.id.tvHowItWorksBody;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvIpsCount)) == null) {
            id = R.id.tvIpsCount;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvReconnectHint)) == null) {
            id = R.id.tvReconnectHint;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvSplitSummary)) == null) {
            id = R.id.tvSplitSummary;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvUnsavedCount)) == null) {
            id = R.id.tvUnsavedCount;
        } else {
            // The root view must be a LinearLayout.
            final LinearLayout root = (LinearLayout) view;
            // Reached only when all 25 ids resolve; the root cast just above runs after the child
            // checks, so a wrong root type fails with ClassCastException only once no view is
            // missing.
            return new ActivitySplitTunnelBinding();
        }
        // getResourceName gives the full package:type/entry name, so the message identifies which
        // layout id is absent rather than printing a bare integer.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ActivitySplitTunnelBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with attachToRoot false returns the layout's own root and does not turn
        // its layout_ attributes into layout params; bind then applies its checks, so a missing
        // view surfaces as the same NullPointerException.
        return bind(layoutInflater.inflate(R.layout.activity_split_tunnel, null, false));
    }
}
