/*
 * Confirms that a view tree holds nine required child views and has a LinearLayout root, then
 * returns an empty binding. bind looks the ids up in a fixed order and throws on the first one not
 * found; inflate creates the tree from its layout resource and forwards it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityDnsSettingsBinding {
    public static ActivityDnsSettingsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnDnsBack;
            // The back control is only required to be an ImageView; a different view class under
            // this id throws ClassCastException.
            ImageView btnDnsBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnDnsBack == null) {
                break missingId;
            }
            id = R.id.btnSaveDns;
            Button btnSaveDns = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSaveDns == null) {
                break missingId;
            }
            id = R.id.customSection;
            LinearLayout customSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (customSection == null) {
                break missingId;
            }
            id = R.id.dnsScroll;
            // This ScrollView is a child found by id, not the root; the root is checked separately
            // at the end.
            ScrollView dnsScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (dnsScroll == null) {
                break missingId;
            }
            id = R.id.etDnsPrimary;
            EditText etDnsPrimary = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etDnsPrimary == null) {
                break missingId;
            }
            id = R.id.etDnsSecondary;
            EditText etDnsSecondary = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etDnsSecondary == null) {
                break missingId;
            }
            id = R.id.presetContainer;
            LinearLayout presetContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (presetContainer == null) {
                break missingId;
            }
            id = R.id.tvDnsError;
            TextView tvDnsError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDnsError == null) {
                break missingId;
            }
            id = R.id.tvReconnectHint;
            TextView tvReconnectHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReconnectHint == null) {
                break missingId;
            }
            // The root cast runs last, after all nine lookups, so a missing child is always
            // reported before a root of the wrong type.
            LinearLayout root = (LinearLayout) rootView;
            return new ActivityDnsSettingsBinding();
        }
        // If etDnsPrimary and tvDnsError are both absent, id is R.id.etDnsPrimary here, since the
        // checks stop at the first miss.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityDnsSettingsBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the caller must attach the returned tree.
        View root = inflater.inflate(R.layout.activity_dns_settings, null, false);
        return bind(root);
    }
}
