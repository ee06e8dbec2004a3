/*
 * Binds the TV home layout. inflate creates R.layout.tv_home with no parent and passes the root to
 * bind. bind looks up six ids in order and stops at the first null result. Otherwise it passes the
 * root, cast to LinearLayout, and the six views to the constructor.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/** ViewBinding fuer `tv_home.xml`. */
public final class TvHomeBinding {
    /**
     * Root of the layout. The cast in bind requires it to be a LinearLayout or a subclass, and
     * that cast is reached only after all six lookups succeed.
     */
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppCompatButton tvAccountButton;
    @NonNull public final AppCompatButton tvLocationButton;
    @NonNull public final AppCompatButton tvPrimary;
    @NonNull public final TextView tvStatusDetail;
    @NonNull public final ImageView tvStatusIcon;
    @NonNull public final TextView tvStatusTitle;

    public TvHomeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton tvAccountButton,
            @NonNull AppCompatButton tvLocationButton, @NonNull AppCompatButton tvPrimary,
            @NonNull TextView tvStatusDetail, @NonNull ImageView tvStatusIcon, @NonNull TextView tvStatusTitle) {
        this.rootView = rootView;
        this.tvAccountButton = tvAccountButton;
        this.tvLocationButton = tvLocationButton;
        this.tvPrimary = tvPrimary;
        this.tvStatusDetail = tvStatusDetail;
        this.tvStatusIcon = tvStatusIcon;
        this.tvStatusTitle = tvStatusTitle;
    }

    /**
     * No parent is given, so the returned tree is detached and its root layout parameters are
     * ignored until the caller adds it to a container.
     */
    @NonNull
    public static TvHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_home, null, false));
    }

    @NonNull
    public static TvHomeBinding bind(@NonNull View rootView) {
        int id;
        // Leaving by break skips the return. id then names the view that was not found.
        missingId: {
            id = R.id.tvAccountButton;
            AppCompatButton tvAccountButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvAccountButton == null) break missingId;

            id = R.id.tvLocationButton;
            AppCompatButton tvLocationButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvLocationButton == null) break missingId;

            id = R.id.tvPrimary;
            AppCompatButton tvPrimary = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvPrimary == null) break missingId;

            id = R.id.tvStatusDetail;
            TextView tvStatusDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatusDetail == null) break missingId;

            id = R.id.tvStatusIcon;
            ImageView tvStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatusIcon == null) break missingId;

            id = R.id.tvStatusTitle;
            TextView tvStatusTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatusTitle == null) break missingId;

            // The three buttons share a type, so argument order must match the constructor to keep
            // each field on its own view.
            return new TvHomeBinding((LinearLayout) rootView,
                    tvAccountButton,
                    tvLocationButton,
                    tvPrimary,
                    tvStatusDetail,
                    tvStatusIcon,
                    tvStatusTitle);
        }
        // Throws NullPointerException with the resource name. For example, a missing status icon
        // reports a name ending in id/tvStatusIcon, and tvStatusTitle is then never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
