/*
 * Confirms that an inflated split-tunnel rule-editor layout contains the eight views it uses
 * before returning a binding. bind checks the ids in alphabetical order and turns the first absent
 * one into a NullPointerException naming the resource. inflate inflates the layout with no parent
 * and delegates to bind. The binding has no fields, so it carries no widget references.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivitySplitTunnelRuleEditorBinding {
    
    public static ActivitySplitTunnelRuleEditorBinding bind(View view) {
        final int id;
        // A view of the wrong type under an id throws ClassCastException at its cast, while a
        // missing one yields null and selects that id for the error message; later ids are not
        // examined.
        if (((Button) ViewBindings.findChildViewById(view, R.id.btnAddRule)) == null) {
            id = R.id.btnAddRule;
        } else if (((ImageView) ViewBindings.findChildViewById(view, R.id.btnRuleBack)) == null) {
            id = R.id.btnRuleBack;
        } else if (((EditText) ViewBindings.findChildViewById(view, R.id.etRuleInput)) == null) {
            id = R.id.etRuleInput;
        } else if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.llRules)) == null) {
            id = R.id.llRules;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvEditorTitle)) == null) {
            id = R.id.tvEditorTitle;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRuleError)) == null) {
            id = R.id.tvRuleError;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRuleHelper)) == null) {
            id = R.id.tvRuleHelper;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvRulesEmpty)) == null) {
            id = R.id.tvRulesEmpty;
        } else {
            // The root view must be a LinearLayout.
            final LinearLayout root = (LinearLayout) view;
            return new ActivitySplitTunnelRuleEditorBinding();
        }
        final String missingId = view.getResources().getResourceName(id);
        // Only the first missing id appears: if etRuleInput and tvRulesEmpty are both absent, the
        // message names etRuleInput.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ActivitySplitTunnelRuleEditorBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_split_tunnel_rule_editor, null, false));
    }
}
