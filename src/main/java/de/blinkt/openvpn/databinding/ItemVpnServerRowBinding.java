/*
 * Checks that an inflated item_vpn_server_row tree contains five required child views, then
 * returns a binding that holds no fields. A missing view ends in a NullPointerException naming it,
 * and a root that is not a LinearLayout ends in a ClassCastException. Callers get no view
 * references from the binding and have to find the views on the tree themselves.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.item_vpn_server_row}.
 */
public final class ItemVpnServerRowBinding {

    public static ItemVpnServerRowBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.item_vpn_server_row, null, false));
    }

    public static ItemVpnServerRowBinding bind(View rootView) {
        int id;
        // Lookups run in this fixed order. If both tvServerLabel and tvServerStatus were missing,
        // only tvServerLabel would be named, because the block exits on the first failure.
        missingId: {
            id = R.id.imgServerLocation;
            ImageView imgServerLocation = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imgServerLocation == null) {
                break missingId;
            }
            id = R.id.progressServerConnecting;
            ProgressBar progressServerConnecting = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
            if (progressServerConnecting == null) {
                break missingId;
            }
            id = R.id.tvServerLabel;
            TextView tvServerLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvServerLabel == null) {
                break missingId;
            }
            id = R.id.tvServerLoadPercent;
            TextView tvServerLoadPercent = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvServerLoadPercent == null) {
                break missingId;
            }
            id = R.id.tvServerStatus;
            TextView tvServerStatus = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvServerStatus == null) {
                break missingId;
            }
            // The cast fails with ClassCastException unless the row's root is a LinearLayout.
            LinearLayout root = (LinearLayout)rootView;
            // The returned object stores none of the views found above.
            return new ItemVpnServerRowBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
