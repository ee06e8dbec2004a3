/*
 * Confirms that a view tree has six required children and a ScrollView root, checked in a fixed
 * lookup order, and returns a binding that carries no views. inflate creates the tree from its
 * layout and hands it to bind; a missing id ends in a NullPointerException naming that id's
 * resource.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityAccountRecoveryV2Binding {
    public static ActivityAccountRecoveryV2Binding bind(View rootView) {
        int id;
        // A labelled block: each failed lookup breaks out to the code after it with id still set
        // to the view being sought, and reaching the return means all six were found.
        missingId: {
            id = R.id.btnClose;
            ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnRecover;
            MaterialButton btnRecover = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRecover == null) {
                break missingId;
            }
            id = R.id.etPassword;
            TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }
            // Checked only once btnClose, btnRecover and etPassword exist; a root of another type
            // throws ClassCastException here rather than the missing-view error.
            ScrollView scrollView = (ScrollView) rootView;
            id = R.id.tilPassword;
            TextInputLayout tilPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tilPassword == null) {
                break missingId;
            }
            id = R.id.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ActivityAccountRecoveryV2Binding();
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAccountRecoveryV2Binding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the root itself.
        View root = inflater.inflate(R.layout.activity_account_recovery_v2, null, false);
        return bind(root);
    }
}
