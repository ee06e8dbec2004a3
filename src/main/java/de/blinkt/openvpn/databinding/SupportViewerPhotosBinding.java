/*
 * Binds an inflated support_viewer_photos layout: a FrameLayout root with a close ImageView, a
 * counter TextView and a ViewPager2, held in final fields. Callers inflate it standalone or
 * against a parent, and every path ends in bind. bind checks the three children in order and
 * throws NullPointerException naming the first missing ID.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/** Binds {@code support_viewer_photos.xml} — the photo viewer. */
public final class SupportViewerPhotosBinding {
    public final ImageView close;

    public final TextView counter;

    public final FrameLayout root;

    public final ViewPager2 pager;

    public SupportViewerPhotosBinding(final FrameLayout root, final ImageView close,
            final TextView counter, final ViewPager2 pager) {
        this.root = root;
        this.close = close;
        this.counter = counter;
        this.pager = pager;
    }

    public static SupportViewerPhotosBinding bind(final View rootView) {
        // i keeps the last ID tried. For example, with viewerClose present and viewerCounter
        // absent, the pager is never looked up and the message names viewerCounter.
        int i;
        i = R.id.viewerClose;
        final ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (close != null) {
            i = R.id.viewerCounter;
            final TextView counter = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (counter != null) {
                i = R.id.viewerPager;
                final ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                if (pager != null) {
                    // The root cast happens only after all three children are found, so a root
                    // that is not a FrameLayout throws ClassCastException here rather than an
                    // error naming a view.
                    return new SupportViewerPhotosBinding((FrameLayout) rootView, close, counter, pager);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static SupportViewerPhotosBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.support_viewer_photos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SupportViewerPhotosBinding inflate(final LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_viewer_photos, null, false));
    }
}
