/*
 * Binds the TV no-plan layout. inflate builds R.layout.tv_no_plan without a parent. bind requires
 * tvCheckAgain, tvNoPlanEmail, tvNoPlanMessage, tvNoPlanQr and tvNoPlanSignOut under the root,
 * casts each to its widget type, and throws on the first one missing. The LinearLayout root is kept
 * as rootView.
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

/** ViewBinding fuer `tv_no_plan.xml`. */
public final class TvNoPlanBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppCompatButton tvCheckAgain;
    @NonNull public final TextView tvNoPlanEmail;
    @NonNull public final TextView tvNoPlanMessage;
    /**
     * An ImageView reference only. The binding puts no image into it.
     */
    @NonNull public final ImageView tvNoPlanQr;
    @NonNull public final AppCompatButton tvNoPlanSignOut;

    /**
     * Stores the root and the five references as given. The two AppCompatButton and two TextView
     * parameters must be passed in declared order, because a swap still compiles.
     */
    public TvNoPlanBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton tvCheckAgain, @NonNull TextView tvNoPlanEmail,
            @NonNull TextView tvNoPlanMessage, @NonNull ImageView tvNoPlanQr,
            @NonNull AppCompatButton tvNoPlanSignOut) {
        this.rootView = rootView;
        this.tvCheckAgain = tvCheckAgain;
        this.tvNoPlanEmail = tvNoPlanEmail;
        this.tvNoPlanMessage = tvNoPlanMessage;
        this.tvNoPlanQr = tvNoPlanQr;
        this.tvNoPlanSignOut = tvNoPlanSignOut;
    }

    @NonNull
    public static TvNoPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_no_plan, null, false));
    }

    @NonNull
    public static TvNoPlanBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block whose breaks route every missing view to the single error path below.
        missingId: {
            id = R.id.tvCheckAgain;
            AppCompatButton tvCheckAgain = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvCheckAgain == null) break missingId;

            id = R.id.tvNoPlanEmail;
            TextView tvNoPlanEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoPlanEmail == null) break missingId;

            id = R.id.tvNoPlanMessage;
            TextView tvNoPlanMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoPlanMessage == null) break missingId;

            id = R.id.tvNoPlanQr;
            ImageView tvNoPlanQr = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoPlanQr == null) break missingId;

            id = R.id.tvNoPlanSignOut;
            AppCompatButton tvNoPlanSignOut = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvNoPlanSignOut == null) break missingId;

            LinearLayout rootLayout = (LinearLayout) rootView;
            return new TvNoPlanBinding(rootLayout, tvCheckAgain,
                    tvNoPlanEmail,
                    tvNoPlanMessage,
                    tvNoPlanQr,
                    tvNoPlanSignOut);
        }
        // Turns the failed id into its resource name. For example, a missing tvNoPlanQr gives a
        // message ending in id/tvNoPlanQr, and tvNoPlanSignOut is then never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
