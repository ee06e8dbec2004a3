/*
 * Binds an attachment tray view supplied by the caller and keeps the root plus eight child views:
 * the cancel button, error, notice, preparing row and text, privacy text, progress bar and tile
 * container. It has no inflate method, so the caller must already have a view that contains these
 * ids, such as part of a larger screen. bind finds each child in order and throws a
 * NullPointerException naming the first one absent. The root is stored as a plain View without a
 * type check.
 */
package de.blinkt.openvpn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for the attachment tray views.
 */
public final class SupportAttachTrayBinding {
    /**
     * Typed View, not a layout class, because bind stores rootView without casting and accepts any
     * root type.
     */
    public final View root;
    public final MaterialButton cancel;
    public final TextView error;
    public final TextView notice;
    public final LinearLayout preparing;
    public final TextView preparingText;
    public final TextView privacy;
    public final LinearProgressIndicator progress;
    /**
     * Container for the tiles; typed LinearLayout, so bind requires that type at attachTrayTiles.
     */
    public final LinearLayout tiles;

    /**
     * Public and unchecked; only bind guarantees that all nine arguments are non-null.
     */
    public SupportAttachTrayBinding(View root, MaterialButton cancel, TextView error, TextView notice, LinearLayout preparing, TextView preparingText,
            TextView privacy, LinearProgressIndicator progress, LinearLayout tiles) {
        this.root = root;
        this.cancel = cancel;
        this.error = error;
        this.notice = notice;
        this.preparing = preparing;
        this.preparingText = preparingText;
        this.privacy = privacy;
        this.progress = progress;
        this.tiles = tiles;
    }

    public static SupportAttachTrayBinding bind(View rootView) {
        int id;
        // Eight lookups share id. If attachTrayPreparing and attachTrayProgress are both absent,
        // only the preparing id is reported, since it comes first.
        missingId: {
            id = R.id.attachTrayCancel;
            MaterialButton attachTrayCancel = (MaterialButton)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayCancel == null) {
                break missingId;
            }
            id = R.id.attachTrayError;
            TextView attachTrayError = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayError == null) {
                break missingId;
            }
            id = R.id.attachTrayNotice;
            TextView attachTrayNotice = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayNotice == null) {
                break missingId;
            }
            id = R.id.attachTrayPreparing;
            LinearLayout attachTrayPreparing = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayPreparing == null) {
                break missingId;
            }
            id = R.id.attachTrayPreparingText;
            TextView attachTrayPreparingText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayPreparingText == null) {
                break missingId;
            }
            id = R.id.attachTrayPrivacy;
            TextView attachTrayPrivacy = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayPrivacy == null) {
                break missingId;
            }
            id = R.id.attachTrayProgress;
            // This cast needs a LinearProgressIndicator at attachTrayProgress; any other progress
            // view type throws ClassCastException.
            LinearProgressIndicator attachTrayProgress = (LinearProgressIndicator)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayProgress == null) {
                break missingId;
            }
            id = R.id.attachTrayTiles;
            LinearLayout attachTrayTiles = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (attachTrayTiles == null) {
                break missingId;
            }
            // No cast guards the root, so this succeeds for any view that holds all eight
            // children.
            return new SupportAttachTrayBinding(rootView, attachTrayCancel, attachTrayError, attachTrayNotice, attachTrayPreparing, attachTrayPreparingText,
                attachTrayPrivacy, attachTrayProgress, attachTrayTiles);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
