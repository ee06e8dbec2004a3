/*
 * Checks that an item_vpn_show_more tree has its tvShowMore text view and a LinearLayout root,
 * then returns a binding that holds no views.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.item_vpn_show_more}.
 */
public final class ItemVpnShowMoreBinding {

    public static ItemVpnShowMoreBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.item_vpn_show_more, null, false));
    }

    public static ItemVpnShowMoreBinding bind(View rootView) {
        int id;
        // If tvShowMore is absent, id already holds its value, and the code after the block names
        // it in the thrown NullPointerException.
        missingId: {
            id = R.id.tvShowMore;
            TextView tvShowMore = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvShowMore == null) {
                break missingId;
            }
            LinearLayout root = (LinearLayout)rootView;
            return new ItemVpnShowMoreBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
