/*
 * Binds the share target item, a LinearLayout holding an icon and a label, and exposes that root
 * through getRoot as well as the public root field. bind needs ivIcon and then tvLabel, and names
 * the first one missing in the thrown exception.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemShareTargetBinding {
    public final ImageView iconView;
    public final TextView labelView;
    public final LinearLayout root;

    public ItemShareTargetBinding(final LinearLayout root, final ImageView iconView, final TextView labelView) {
        this.root = root;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    /**
     * Returns the same object as the public root field.
     */
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemShareTargetBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_share_target, null, false);

        return bind(root);
    }

    public static ItemShareTargetBinding bind(final View view) {
        // Changed to tvLabel only after ivIcon is found, so a missing icon is the one reported
        // even if the label is also absent.
        int id = R.id.ivIcon;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivIcon);
        if (imageView != null) {
            id = R.id.tvLabel;
            final TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvLabel);
            if (textView != null) {
                return new ItemShareTargetBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
