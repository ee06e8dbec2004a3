/*
 * Checks an inflated URL-check layout for its nine required views and returns an empty binding
 * once all are found. bind tests ids in alphabetical order, casting each found view to its widget
 * type, and reports the first absent id as a NullPointerException carrying its resource name.
 * inflate builds the layout with no parent and passes the root to bind, which then requires that
 * root to be a LinearLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityUrlCheckBinding {
    
    public static ActivityUrlCheckBinding bind(View view) {
        final int id;
        // A missing btnClose ends the chain at once and becomes the reported id; a view there that
        // is not an ImageButton throws ClassCastException instead.
        if (((ImageButton) ViewBindings.findChildViewById(view, R.id.btnClose)) == null) {
            id = R.id.btnClose;
        } else if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.btnPrimary)) == null) {
            id = R.id.btnPrimary;
        } else if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.btnScan)) == null) {
            id = R.id.btnScan;
        } else if (((MaterialButton) ViewBindings.findChildViewById(view, R.id.btnSecondary)) == null) {
            id = R.id.btnSecondary;
        } else if (((TextInputEditText) ViewBindings.findChildViewById(view, R.id.etUrl)) == null) {
            id = R.id.etUrl;
        } else if (((ProgressBar) ViewBindings.findChildViewById(view, R.id.progress)) == null) {
            id = R.id.progress;
        } else if (((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilUrl)) == null) {
            id = R.id.tilUrl;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvDetail)) == null) {
            id = R.id.tvDetail;
        } else if (((TextView) ViewBindings.findChildViewById(view, R.id.tvVerdict)) == null) {
            id = R.id.tvVerdict;
        } else {
            // The root view must be a LinearLayout.
            final LinearLayout root = (LinearLayout) view;
            return new ActivityUrlCheckBinding();
        }
        final String missingId = view.getResources().getResourceName(id);
        // For example, a layout lacking only tvVerdict passes eight lookups and fails on the
        // ninth, naming tvVerdict.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
    public static ActivityUrlCheckBinding inflate(LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.activity_url_check, null, false));
    }
}
