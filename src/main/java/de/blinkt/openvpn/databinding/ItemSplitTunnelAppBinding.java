/*
 * Checks that the split tunnel app row has its checkbox, app icon, app name and package text
 * views, and a LinearLayout root. The returned object holds no views, so a successful bind is its
 * only use; inflate builds the row without a parent before calling bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemSplitTunnelAppBinding {

    public static ItemSplitTunnelAppBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_split_tunnel_app, null, false);

        return bind(root);
    }

    public static ItemSplitTunnelAppBinding bind(final View view) {
        // Follows the four lookups in order so the exception names the first that is null; a view
        // with a matching id but another class throws ClassCastException instead.
        int id = R.id.cbAppSelected;
        if (((AppCompatCheckBox) ViewBindings.findChildViewById(view, R.id.cbAppSelected)) != null) {
            id = R.id.ivAppIcon;
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.ivAppIcon)) != null) {
                id = R.id.tvAppName;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvAppName)) != null) {
                    id = R.id.tvAppPackage;
                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tvAppPackage)) != null) {
                        LinearLayout rootView = (LinearLayout) view;
                        return new ItemSplitTunnelAppBinding();
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
