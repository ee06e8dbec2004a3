/*
 * Verifies that a view tree has five required child views and a ConstraintLayout root, then
 * returns a binding with no fields, so callers keep their own reference to the tree. inflate
 * builds the tree from its layout resource and passes it to bind, which runs the lookups in a
 * fixed order and throws on the first missing id.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityAccountHistoryV2Binding {
    public static ActivityAccountHistoryV2Binding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.btnClose;
            ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is some other type; since it sits after the
            // progressBar check, a missing btnClose or progressBar is reported before a wrong root
            // type.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            id = R.id.rvHistory;
            RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }
            id = R.id.tvEmpty;
            TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ActivityAccountHistoryV2Binding();
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAccountHistoryV2Binding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_account_history_v2, null, false);
        return bind(root);
    }
}
