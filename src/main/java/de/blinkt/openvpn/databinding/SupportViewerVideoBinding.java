/*
 * Binds the support_viewer_video layout to typed references. inflate builds the view tree from the
 * layout, and bind looks up the player, close button and note children by ID, failing with the
 * name of the first one that is absent. The returned object keeps those three views plus the
 * FrameLayout root.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class SupportViewerVideoBinding {
    public final FrameLayout rootView;
    public final PlayerView player;
    public final ImageView closeButton;
    public final TextView note;

    public SupportViewerVideoBinding(FrameLayout rootView, PlayerView player, ImageView closeButton, TextView note) {
        this.rootView = rootView;
        this.player = player;
        this.closeButton = closeButton;
        this.note = note;
    }

    /**
     * Checks the children in a fixed order (player, close button, note) and updates missingId
     * before each lookup, so the error names the first absent view. The root is cast to
     * FrameLayout only after all three are found.
     */
    public static SupportViewerVideoBinding bind(View view) {
        int missingId = R.id.viewerVideo;
        PlayerView player = (PlayerView) ViewBindings.findChildViewById(view, R.id.viewerVideo);
        if (player != null) {
            missingId = R.id.viewerVideoClose;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, R.id.viewerVideoClose);
            if (closeButton != null) {
                missingId = R.id.viewerVideoNote;
                TextView note = (TextView) ViewBindings.findChildViewById(view, R.id.viewerVideoNote);
                if (note != null) {
                    return new SupportViewerVideoBinding((FrameLayout) view, player, closeButton, note);
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SupportViewerVideoBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment off and adds the view afterwards, so bind gets the layout root
        // rather than the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.support_viewer_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SupportViewerVideoBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_viewer_video, null, false));
    }
}
