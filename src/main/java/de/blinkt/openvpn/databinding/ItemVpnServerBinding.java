/*
 * Binds the item_vpn_server layout and keeps two of its views, the status indicator and the flag
 * border. inflate creates a detached tree and hands it to bind. bind looks up seven child views in
 * order, throws on the first missing one, and checks that the root is a CardView before building
 * the binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.item_vpn_server}.
 */
public final class ItemVpnServerBinding {
    /**
     * View found under statusIndicator, the fifth of the seven lookups; it is non-null whenever
     * bind returns.
     */
    public final View statusIndicator;
    /**
     * View found under viewCountryFlagBorder, the last lookup, so it is present only if all six
     * earlier views were found.
     */
    public final View flagBorder;

    public ItemVpnServerBinding(View statusIndicator, View flagBorder) {
        this.statusIndicator = statusIndicator;
        this.flagBorder = flagBorder;
    }

    public static ItemVpnServerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.item_vpn_server, null, false));
    }

    public static ItemVpnServerBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so a break leaves it holding the first absent view.
        // Example: when buttonConnect and flagContainer exist but imageViewLocationIcon does not,
        // the loop breaks with id set to imageViewLocationIcon.
        missingId: {
            id = R.id.buttonConnect;
            TextView buttonConnect = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (buttonConnect == null) {
                break missingId;
            }
            id = R.id.flagContainer;
            FrameLayout flagContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (flagContainer == null) {
                break missingId;
            }
            id = R.id.imageViewLocationIcon;
            ImageView imageViewLocationIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageViewLocationIcon == null) {
                break missingId;
            }
            id = R.id.progressBarConnecting;
            ProgressBar progressBarConnecting = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
            if (progressBarConnecting == null) {
                break missingId;
            }
            id = R.id.statusIndicator;
            View statusIndicator = ViewBindings.findChildViewById(rootView, id);
            if (statusIndicator == null) {
                break missingId;
            }
            id = R.id.textViewServerName;
            TextView textViewServerName = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textViewServerName == null) {
                break missingId;
            }
            id = R.id.viewCountryFlagBorder;
            View flagBorder = ViewBindings.findChildViewById(rootView, id);
            if (flagBorder == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout root is not a CardView; this check runs only
            // after all seven children were found.
            CardView root = (CardView)rootView;
            return new ItemVpnServerBinding(statusIndicator, flagBorder);
        }

        // Builds the error message from the resource name of the id that caused the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
