/*
 * Binds the views of the TV account layout. inflate builds R.layout.tv_account without a parent,
 * and bind looks up eight ids in order, casting each one to its widget type. The first lookup that
 * returns null stops the sequence, and bind throws with that id's resource name. Otherwise all
 * eight views go to the constructor.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

/** ViewBinding fuer `tv_account.xml`. */
public final class TvAccountBinding {
    @NonNull public final TextView tvAccountEmail;
    @NonNull public final TextView tvAccountPlan;
    @NonNull public final AppCompatButton tvAccountSignOut;
    @NonNull public final AppCompatButton tvHelpButton;
    /**
     * Typed as the AppCompat SwitchCompat. The view under R.id.tvKillSwitch must be that class or
     * a subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull public final SwitchCompat tvKillSwitch;
    @NonNull public final AppCompatButton tvProtocolButton;
    @NonNull public final AppCompatButton tvUpdatesButton;
    @NonNull public final TextView tvVersion;

    /**
     * Keeps references only. No lookups or null checks happen here, despite the annotations.
     */
    public TvAccountBinding(@NonNull TextView tvAccountEmail, @NonNull TextView tvAccountPlan,
            @NonNull AppCompatButton tvAccountSignOut, @NonNull AppCompatButton tvHelpButton,
            @NonNull SwitchCompat tvKillSwitch, @NonNull AppCompatButton tvProtocolButton,
            @NonNull AppCompatButton tvUpdatesButton, @NonNull TextView tvVersion) {
        this.tvAccountEmail = tvAccountEmail;
        this.tvAccountPlan = tvAccountPlan;
        this.tvAccountSignOut = tvAccountSignOut;
        this.tvHelpButton = tvHelpButton;
        this.tvKillSwitch = tvKillSwitch;
        this.tvProtocolButton = tvProtocolButton;
        this.tvUpdatesButton = tvUpdatesButton;
        this.tvVersion = tvVersion;
    }

    /**
     * Inflated without a parent, so the layout parameters on the root element are not applied
     * until the caller attaches the view somewhere.
     */
    @NonNull
    public static TvAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.tv_account, null, false));
    }

    @NonNull
    public static TvAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each break jumps out of this block to the error path, with id still set to the id that
        // was not found.
        missingId: {
            id = R.id.tvAccountEmail;
            TextView tvAccountEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAccountEmail == null) break missingId;

            id = R.id.tvAccountPlan;
            TextView tvAccountPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAccountPlan == null) break missingId;

            id = R.id.tvAccountSignOut;
            AppCompatButton tvAccountSignOut = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvAccountSignOut == null) break missingId;

            id = R.id.tvHelpButton;
            AppCompatButton tvHelpButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvHelpButton == null) break missingId;

            id = R.id.tvKillSwitch;
            SwitchCompat tvKillSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (tvKillSwitch == null) break missingId;

            id = R.id.tvProtocolButton;
            AppCompatButton tvProtocolButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvProtocolButton == null) break missingId;

            id = R.id.tvUpdatesButton;
            AppCompatButton tvUpdatesButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (tvUpdatesButton == null) break missingId;

            id = R.id.tvVersion;
            TextView tvVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) break missingId;

            LinearLayout rootLayout = (LinearLayout) rootView;
            // Four AppCompatButton arguments sit side by side, so their order must follow the
            // constructor's parameters. A swap compiles but wires the wrong buttons to the fields.
            return new TvAccountBinding(tvAccountEmail,
                    tvAccountPlan,
                    tvAccountSignOut,
                    tvHelpButton,
                    tvKillSwitch,
                    tvProtocolButton,
                    tvUpdatesButton,
                    tvVersion);
        }
        // Builds the message from the failed id. For example, a missing tvVersion gives a resource
        // name ending in id/tvVersion, and only that first failure is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
