/*
 * Collects the views of the app-share bottom sheet, namely a copy-link row, a targets list and
 * three text views, into a binding with public final fields and a LinearLayout root. bind looks up
 * rowCopyLink, rvTargets, tvEmpty, tvShareViaLabel and tvTitle in that order, holding each in a
 * final local. It builds the binding only when all five are found. A missing id ends the chain
 * with a NullPointerException naming the resource; inflate inflates with no parent and delegates
 * to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class BottomsheetAppShareBinding {
    public final LinearLayout root;
    /**
     * Field names rename the ids: copyLinkRow comes from rowCopyLink, targetsList from rvTargets,
     * emptyText from tvEmpty.
     */
    public final LinearLayout copyLinkRow;
    public final RecyclerView targetsList;
    public final TextView emptyText;
    public final TextView shareViaLabel;
    public final TextView titleText;

    /**
     * Stores the references without checks; bind supplies only non-null views, in the same order
     * as the fields.
     */
    public BottomsheetAppShareBinding(LinearLayout root, LinearLayout copyLinkRow, RecyclerView targetsList,
            TextView emptyText, TextView shareViaLabel, TextView titleText) {
        this.root = root;
        this.copyLinkRow = copyLinkRow;
        this.targetsList = targetsList;
        this.emptyText = emptyText;
        this.shareViaLabel = shareViaLabel;
        this.titleText = titleText;
    }

    
    public static BottomsheetAppShareBinding bind(View view) {
        final int id;
        final LinearLayout copyLinkRow;
        if ((copyLinkRow = (LinearLayout) ViewBindings.findChildViewById(view, R.id.rowCopyLink)) == null) {
            id = R.id.rowCopyLink;
        } else {
            final RecyclerView targetsList;
            if ((targetsList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvTargets)) == null) {
                id = R.id.rvTargets;
            } else {
                final TextView emptyText;
                if ((emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.tvEmpty)) == null) {
                    id = R.id.tvEmpty;
                } else {
                    final TextView shareViaLabel;
                    if ((shareViaLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvShareViaLabel)) == null) {
                        id = R.id.tvShareViaLabel;
                    } else {
                        final TextView titleText;
                        if ((titleText = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle)) == null) {
                            id = R.id.tvTitle;
                        } else {
                            // The root is cast to LinearLayout only after all five lookups
                            // succeed, so a wrong root type throws ClassCastException rather than
                            // the missing-view error.
                            return new BottomsheetAppShareBinding((LinearLayout) view, copyLinkRow, targetsList, emptyText, shareViaLabel, titleText);
                        }
                    }
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        // Only the first gap is named: with rvTargets and tvTitle both missing, the message cites
        // rvTargets and tvTitle is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static BottomsheetAppShareBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.bottomsheet_app_share, null, false));
    }
}
