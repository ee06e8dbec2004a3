/*
 * Binds the shield app row, a LinearLayout with three text views for the app label, permissions
 * and score. inflate creates the row without a parent, and bind looks up tvAppLabel, tvPerms and
 * tvScore in that order, stopping at the first that is null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemShieldAppBinding {
    public final TextView appLabel;
    public final TextView perms;
    public final LinearLayout root;
    public final TextView score;

    public ItemShieldAppBinding(final LinearLayout root, final TextView appLabel, final TextView perms, final TextView score) {
        this.root = root;
        this.appLabel = appLabel;
        this.perms = perms;
        this.score = score;
    }

    public static ItemShieldAppBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_shield_app, null, false);

        return bind(root);
    }

    public static ItemShieldAppBinding bind(final View view) {
        // id always names the lookup in progress; for example, with tvAppLabel present and tvPerms
        // absent, the exception names tvPerms and tvScore is never searched.
        int id = R.id.tvAppLabel;
        final TextView appLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvAppLabel);
        if (appLabel != null) {
            id = R.id.tvPerms;
            final TextView perms = (TextView) ViewBindings.findChildViewById(view, R.id.tvPerms);
            if (perms != null) {
                id = R.id.tvScore;
                final TextView score = (TextView) ViewBindings.findChildViewById(view, R.id.tvScore);
                if (score != null) {
                    // Casting view to LinearLayout throws ClassCastException if the row's root has
                    // another type.
                    return new ItemShieldAppBinding((LinearLayout) view, appLabel, perms, score);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
