/*
 * Binds a city divider row, requiring a chevron image, a label text view and a connected-dot view
 * under a LinearLayout root, and keeps only the dot. bind checks them in that order and throws
 * naming the first missing one.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemVpnCityDividerBinding {
    /**
     * A plain View, so any view class at viewCityConnectedDot is accepted.
     */
    public final View connectedDot;

    public ItemVpnCityDividerBinding(final View connectedDot) {
        this.connectedDot = connectedDot;
    }

    public static ItemVpnCityDividerBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_vpn_city_divider, null, false);

        return bind(root);
    }

    public static ItemVpnCityDividerBinding bind(final View view) {
        // Points at the lookup in progress so the exception reports the first missing id rather
        // than a later one.
        int id = R.id.imgCityChevron;
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.imgCityChevron)) != null) {
            id = R.id.tvCityDividerLabel;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvCityDividerLabel)) != null) {
                id = R.id.viewCityConnectedDot;
                final View connectedDot = ViewBindings.findChildViewById(view, R.id.viewCityConnectedDot);
                if (connectedDot != null) {
                    LinearLayout rootView = (LinearLayout) view;
                    return new ItemVpnCityDividerBinding(connectedDot);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
