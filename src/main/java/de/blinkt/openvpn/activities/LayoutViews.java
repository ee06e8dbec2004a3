/*
 * Holds a root LinearLayout, a FrameLayout container and two ImageViews, all set once in the
 * constructor; it has no behaviour of its own.
 */
package de.blinkt.openvpn.activities;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class LayoutViews {
    public final FrameLayout container;
    public final ImageView firstIcon;
    public final LinearLayout root;
    public final ImageView secondIcon;

    public LayoutViews(LinearLayout root, FrameLayout container, ImageView firstIcon, ImageView secondIcon) {
        this.root = root;
        this.container = container;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }
}
