/*
 * Binds the support_attach_tile layout and keeps the FrameLayout root plus four child views:
 * duration text, shaped image, play icon and remove button. inflate produces a detached tree for
 * bind, which checks the four children in order and throws on the first missing one. It casts the
 * root while building the binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.support_attach_tile}.
 */
public final class SupportAttachTileBinding {
    /**
     * Root of the tile, cast to FrameLayout in bind; a different root type fails there with
     * ClassCastException.
     */
    public final FrameLayout root;
    public final TextView duration;
    public final ShapeableImageView image;
    public final ImageView play;
    public final ImageButton remove;

    /**
     * The constructor is public and stores its arguments without checks, so a direct caller could
     * pass nulls; bind passes only found views.
     */
    public SupportAttachTileBinding(FrameLayout root, TextView duration, ShapeableImageView image, ImageView play, ImageButton remove) {
        this.root = root;
        this.duration = duration;
        this.image = image;
        this.play = play;
        this.remove = remove;
    }

    public static SupportAttachTileBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.support_attach_tile, null, false));
    }

    public static SupportAttachTileBinding bind(View rootView) {
        int id;
        // Order of checks is duration, image, play, remove. A tile missing both image and remove
        // reports attachTileImage.
        missingId: {
            id = R.id.attachTileDuration;
            TextView attachTileDuration = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (attachTileDuration == null) {
                break missingId;
            }
            id = R.id.attachTileImage;
            // Requires a ShapeableImageView or subclass at this id; an ordinary ImageView throws
            // ClassCastException.
            ShapeableImageView attachTileImage = (ShapeableImageView)ViewBindings.findChildViewById(rootView, id);
            if (attachTileImage == null) {
                break missingId;
            }
            id = R.id.attachTilePlay;
            ImageView attachTilePlay = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (attachTilePlay == null) {
                break missingId;
            }
            id = R.id.attachTileRemove;
            ImageButton attachTileRemove = (ImageButton)ViewBindings.findChildViewById(rootView, id);
            if (attachTileRemove == null) {
                break missingId;
            }
            // The FrameLayout cast happens inside the constructor call, after all four children
            // were found.
            return new SupportAttachTileBinding((FrameLayout)rootView, attachTileDuration, attachTileImage, attachTilePlay, attachTileRemove);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
