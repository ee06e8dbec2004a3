/*
 * Validates the expanded VPN notification layout by requiring its text and title views under a
 * LinearLayout root, then returns a binding without fields. The first missing view is named in a
 * NullPointerException.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.notification_vpn_expanded}.
 */
public final class NotificationVpnExpandedBinding {

    public static NotificationVpnExpandedBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.notification_vpn_expanded, null, false));
    }

    public static NotificationVpnExpandedBinding bind(View rootView) {
        int id;
        // vpn_notif_text is checked before vpn_notif_title, so when both are missing the text id
        // is the one reported.
        missingId: {
            id = R.id.vpn_notif_text;
            TextView vpnNotifText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (vpnNotifText == null) {
                break missingId;
            }
            id = R.id.vpn_notif_title;
            TextView vpnNotifTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (vpnNotifTitle == null) {
                break missingId;
            }
            // The root cast runs only after both children were found, and throws
            // ClassCastException for a non-LinearLayout root.
            LinearLayout root = (LinearLayout)rootView;
            return new NotificationVpnExpandedBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
