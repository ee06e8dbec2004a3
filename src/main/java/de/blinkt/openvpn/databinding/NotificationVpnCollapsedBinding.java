/*
 * Validates the collapsed VPN notification layout, which must contain a disconnect button, a text
 * view and a title view, in that lookup order, under a LinearLayout root. The binding it returns
 * carries no view references. A missing view raises a NullPointerException whose message gives
 * that view's resource name.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.notification_vpn_collapsed}.
 */
public final class NotificationVpnCollapsedBinding {

    public static NotificationVpnCollapsedBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.notification_vpn_collapsed, null, false));
    }

    public static NotificationVpnCollapsedBinding bind(View rootView) {
        int id;
        // The disconnect button is required here, unlike in the expanded notification binding,
        // which checks only the text and title ids.
        missingId: {
            id = R.id.vpn_notif_disconnect;
            Button vpnNotifDisconnect = (Button)ViewBindings.findChildViewById(rootView, id);
            if (vpnNotifDisconnect == null) {
                break missingId;
            }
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
            // Throws ClassCastException when the collapsed layout's root is not a LinearLayout.
            LinearLayout root = (LinearLayout)rootView;
            return new NotificationVpnCollapsedBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
