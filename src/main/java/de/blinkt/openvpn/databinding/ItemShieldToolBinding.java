/*
 * Binds the shield tool row, a ConstraintLayout whose icon, title and subtitle are kept. A chevron
 * image and an icon wrapper frame must also exist but are not kept. bind checks toolChevron,
 * toolIcon, toolIconWrap, toolSubtitle and toolTitle in that order, and the thrown exception names
 * the first null one. getRoot and the public root field give the same layout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemShieldToolBinding {
    public final ImageView icon;
    public final TextView subtitle;
    public final ConstraintLayout root;
    public final TextView title;

    public ItemShieldToolBinding(final ConstraintLayout root, final ImageView icon, final TextView subtitle, final TextView title) {
        this.root = root;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemShieldToolBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_shield_tool, null, false);

        return bind(root);
    }

    public static ItemShieldToolBinding bind(final View view) {
        int id = R.id.toolChevron;
        // Only presence and type are checked; the chevron is not kept, so the binding gives no
        // handle to it.
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.toolChevron)) != null) {
            id = R.id.toolIcon;
            final ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.toolIcon);
            if (icon != null) {
                id = R.id.toolIconWrap;
                // The wrapper frame is required in the same way, and is also dropped after the
                // check.
                if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.toolIconWrap)) != null) {
                    id = R.id.toolSubtitle;
                    final TextView subtitle = (TextView) ViewBindings.findChildViewById(view, R.id.toolSubtitle);
                    if (subtitle != null) {
                        id = R.id.toolTitle;
                        final TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.toolTitle);
                        if (title != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException after all five children were found.
                            return new ItemShieldToolBinding((ConstraintLayout) view, icon, subtitle, title);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
