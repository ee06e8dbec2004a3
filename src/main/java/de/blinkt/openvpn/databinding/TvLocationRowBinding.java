/*
 * Binds one row layout. inflate builds a detached row from R.layout.tv_location_row. bind requires
 * tvRowCheck, tvRowFlag, tvRowSubtitle and tvRowTitle under the given root and throws on the first
 * one that is missing.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/** ViewBinding fuer `tv_location_row.xml`. */
public final class TvLocationRowBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView tvRowCheck;
    @NonNull public final ImageView tvRowFlag;
    @NonNull public final TextView tvRowSubtitle;
    @NonNull public final TextView tvRowTitle;

    /**
     * Stores references only. The parameters include two ImageView and two TextView, so a swapped
     * argument still compiles.
     */
    public TvLocationRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvRowCheck,
            @NonNull ImageView tvRowFlag, @NonNull TextView tvRowSubtitle, @NonNull TextView tvRowTitle) {
        this.rootView = rootView;
        this.tvRowCheck = tvRowCheck;
        this.tvRowFlag = tvRowFlag;
        this.tvRowSubtitle = tvRowSubtitle;
        this.tvRowTitle = tvRowTitle;
    }

    @NonNull
    public static TvLocationRowBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_location_row, null, false));
    }

    @NonNull
    public static TvLocationRowBinding bind(@NonNull View rootView) {
        int id;
        // A break from any null check skips the return and lands on the throw below.
        missingId: {
            id = R.id.tvRowCheck;
            ImageView tvRowCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvRowCheck == null) break missingId;

            id = R.id.tvRowFlag;
            ImageView tvRowFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvRowFlag == null) break missingId;

            id = R.id.tvRowSubtitle;
            TextView tvRowSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRowSubtitle == null) break missingId;

            id = R.id.tvRowTitle;
            TextView tvRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRowTitle == null) break missingId;

            return new TvLocationRowBinding((LinearLayout) rootView,
                    tvRowCheck,
                    tvRowFlag,
                    tvRowSubtitle,
                    tvRowTitle);
        }
        // Reports only the first missing id. A row layout lacking tvRowFlag fails with a name
        // ending in id/tvRowFlag, even if tvRowTitle is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
