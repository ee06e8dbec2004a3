/*
 * Turns the item_vpn_country layout into a binding that keeps just two of its views, the connected
 * dot and the flag border. inflate builds a view tree with no parent and passes it straight to
 * bind. bind checks for nine child views in a fixed order and stops at the first one it cannot
 * find. It then throws an exception naming that view's resource. The remaining lookups only
 * confirm that those views are present; the binding does not expose them.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.item_vpn_country}.
 */
public final class ItemVpnCountryBinding {
    /**
     * Holds the view found under viewCountryConnectedDot; bind reaches the constructor only after
     * this lookup returned non-null.
     */
    public final View connectedDot;
    /**
     * Holds the view found under viewCountryFlagBorder, checked last of the nine lookups in bind.
     */
    public final View flagBorder;

    public ItemVpnCountryBinding(View connectedDot, View flagBorder) {
        this.connectedDot = connectedDot;
        this.flagBorder = flagBorder;
    }

    /**
     * A null parent with attachToRoot false leaves the new root detached, and LayoutInflater then
     * ignores the root's layout_ attributes because there is no parent to build layout params
     * from.
     */
    public static ItemVpnCountryBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.item_vpn_country, null, false));
    }

    public static ItemVpnCountryBinding bind(View rootView) {
        int id;
        // Each lookup first stores its id and then breaks out of this labeled block if the view is
        // absent. After a break, id therefore names the first missing view: if imgFlag and imgMore
        // are found but layoutCountryConnectedBadge is not, id holds the badge's id.
        missingId: {
            id = R.id.imgFlag;
            ImageView imgFlag = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imgFlag == null) {
                break missingId;
            }
            id = R.id.imgMore;
            ImageView imgMore = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imgMore == null) {
                break missingId;
            }
            id = R.id.layoutCountryConnectedBadge;
            LinearLayout layoutCountryConnectedBadge = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (layoutCountryConnectedBadge == null) {
                break missingId;
            }
            id = R.id.progressBarConnecting;
            ProgressBar progressBarConnecting = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
            if (progressBarConnecting == null) {
                break missingId;
            }
            id = R.id.tvCityCount;
            TextView tvCityCount = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvCityCount == null) {
                break missingId;
            }
            id = R.id.tvCountry;
            TextView tvCountry = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvCountry == null) {
                break missingId;
            }
            id = R.id.tvCountryConnectedLabel;
            TextView tvCountryConnectedLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvCountryConnectedLabel == null) {
                break missingId;
            }
            id = R.id.viewCountryConnectedDot;
            View connectedDot = ViewBindings.findChildViewById(rootView, id);
            if (connectedDot == null) {
                break missingId;
            }
            id = R.id.viewCountryFlagBorder;
            View flagBorder = ViewBindings.findChildViewById(rootView, id);
            if (flagBorder == null) {
                break missingId;
            }
            // This cast throws ClassCastException when the layout root is not a CardView, so a
            // changed root type fails during binding.
            CardView root = (CardView)rootView;
            return new ItemVpnCountryBinding(connectedDot, flagBorder);
        }

        // Reached only through a break; getResourceName turns the saved id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
