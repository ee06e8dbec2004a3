/*
 * Checks that a view tree contains seven required child views and a ScrollView root, returning a
 * binding with no fields once every check passes. inflate builds the tree from its layout resource
 * and hands it to bind, which runs the lookups in a fixed order.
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


public final class ActivityChangePasswordV2Binding {
    public static ActivityChangePasswordV2Binding bind(View rootView) {
        int id;
        // Each null lookup breaks to the error path below; id keeps the last attempted id so the
        // message can name it.
        missingId: {
            id = R.id.btnClose;
            ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btnSubmit;
            MaterialButton btnSubmit = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }
            id = R.id.etCurrent;
            TextInputEditText etCurrent = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etCurrent == null) {
                break missingId;
            }
            id = R.id.etNew;
            TextInputEditText etNew = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etNew == null) {
                break missingId;
            }
            // Only checked once btnClose, btnSubmit, etCurrent and etNew are found; a
            // non-ScrollView root throws ClassCastException here.
            ScrollView scrollView = (ScrollView) rootView;
            id = R.id.tilCurrent;
            TextInputLayout tilCurrent = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tilCurrent == null) {
                break missingId;
            }
            id = R.id.tilNew;
            TextInputLayout tilNew = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tilNew == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ActivityChangePasswordV2Binding();
        }
        // Example: if both etNew and tilNew are missing, the message names etNew, the earlier
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityChangePasswordV2Binding inflate(LayoutInflater inflater) {
        // The tree is inflated with no parent, so nothing is attached and the caller places the
        // root.
        View root = inflater.inflate(R.layout.activity_change_password_v2, null, false);
        return bind(root);
    }
}
