/*
 * Inflates and binds a two-text row for the report issue screen, keeping the LinearLayout root
 * with its label and value text views. bind looks up tvAttachedLabel and then tvAttachedValue, and
 * throws naming the first one missing.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemReportIssueAttachedRowBinding {
    public final LinearLayout rootView;
    public final TextView label;
    public final TextView value;

    public ItemReportIssueAttachedRowBinding(final LinearLayout rootView, final TextView label, final TextView value) {
        this.rootView = rootView;
        this.label = label;
        this.value = value;
    }

    public static ItemReportIssueAttachedRowBinding inflate(final LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the caller must add rootView to a
        // container itself.
        View root = inflater.inflate(R.layout.item_report_issue_attached_row, null, false);

        return bind(root);
    }

    public static ItemReportIssueAttachedRowBinding bind(final View view) {
        // Set to the id being looked up before each step so the exception names the failing view;
        // if the label is missing, the value is never searched.
        int id = R.id.tvAttachedLabel;
        final TextView label = (TextView) ViewBindings.findChildViewById(view, R.id.tvAttachedLabel);
        if (label != null) {
            id = R.id.tvAttachedValue;
            final TextView value = (TextView) ViewBindings.findChildViewById(view, R.id.tvAttachedValue);
            if (value != null) {
                return new ItemReportIssueAttachedRowBinding((LinearLayout) view, label, value);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
