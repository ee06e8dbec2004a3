package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;

import ri.k_2;

/**
 * Same completeness check for the rule editor layout: eight required views, then a LinearLayout
 * root.
 */
public final class ActivitySplitTunnelRuleEditorBinding {
    
    /**
     * The root cast runs only after all eight lookups succeed. A wrong root type therefore shows
     * up as ClassCastException, never as the missing-view exception.
     */
    public static ActivitySplitTunnelRuleEditorBinding bind(View view) {
        final int id;
        if (((Button) k_2.q(view, R.ViewIds.btnAddRule)) == null) {
            id = R.ViewIds.btnAddRule;
        } else if (((ImageView) k_2.q(view, R.ViewIds.btnRuleBack)) == null) {
            id = R.ViewIds.btnRuleBack;
        } else if (((EditText) k_2.q(view, R.ViewIds.etRuleInput)) == null) {
            id = R.ViewIds.etRuleInput;
        } else if (((LinearLayout) k_2.q(view, R.ViewIds.llRules)) == null) {
            id = R.ViewIds.llRules;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvEditorTitle)) == null) {
            id = R.ViewIds.tvEditorTitle;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvRuleError)) == null) {
            id = R.ViewIds.tvRuleError;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvRuleHelper)) == null) {
            id = R.ViewIds.tvRuleHelper;
        } else if (((TextView) k_2.q(view, R.ViewIds.tvRulesEmpty)) == null) {
            id = R.ViewIds.tvRulesEmpty;
        } else {
            // The root view must be a LinearLayout.
            final LinearLayout root = (LinearLayout) view;
            return new ActivitySplitTunnelRuleEditorBinding();
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    /**
     * Inflates with no parent and without attaching, so attaching is up to the caller.
     */
    public static ActivitySplitTunnelRuleEditorBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_split_tunnel_rule_editor, null, false));
    }
}
