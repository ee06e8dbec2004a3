/*
 * Binds the shield Wi-Fi row, a LinearLayout with warning and Wi-Fi images and SSID and meta text
 * views. The three inflate overloads chain together. The one-argument form passes a null parent,
 * and the two-argument form inflates against the parent without attaching. The three-argument form
 * then adds the root to the parent on request. Each path ends in bind, which looks up the four
 * children in order and names the first one missing.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemShieldWifiBinding {
    public final TextView metaText;
    public final TextView ssidText;
    public final LinearLayout root;
    public final ImageView warningImage;
    public final ImageView wifiImage;

    public ItemShieldWifiBinding(final LinearLayout root, final ImageView warningImage, final ImageView wifiImage, final TextView metaText, final TextView ssidText) {
        this.root = root;
        this.warningImage = warningImage;
        this.wifiImage = wifiImage;
        this.metaText = metaText;
        this.ssidText = ssidText;
    }

    public static ItemShieldWifiBinding inflate(final LayoutInflater layoutInflater) {
        // A null parent here means no container's layout params are applied to the row.
        return inflate(layoutInflater, null);
    }

    public static ItemShieldWifiBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        // Passing parent lets the row's layout params be built for that container type, while
        // false leaves adding the row to the caller.
        View root = inflater.inflate(R.layout.item_shield_wifi, parent, false);

        return bind(root);
    }

    /** With attachToParent the row is added to parent, as a generated binding's inflate does. */
    public static ItemShieldWifiBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        ItemShieldWifiBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(binding.root);
        }
        return binding;
    }

    public static ItemShieldWifiBinding bind(final View view) {
        // Names the lookup in progress; for example, with imgWarning found but imgWifi missing,
        // the exception reports imgWifi.
        int id = R.id.imgWarning;
        final ImageView warningImage = (ImageView) ViewBindings.findChildViewById(view, R.id.imgWarning);
        if (warningImage != null) {
            id = R.id.imgWifi;
            final ImageView wifiImage = (ImageView) ViewBindings.findChildViewById(view, R.id.imgWifi);
            if (wifiImage != null) {
                id = R.id.tvMeta;
                final TextView metaText = (TextView) ViewBindings.findChildViewById(view, R.id.tvMeta);
                if (metaText != null) {
                    id = R.id.tvSsid;
                    final TextView ssidText = (TextView) ViewBindings.findChildViewById(view, R.id.tvSsid);
                    if (ssidText != null) {
                        return new ItemShieldWifiBinding((LinearLayout) view, warningImage, wifiImage, metaText, ssidText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
