/*
 * Binds a list row with a delete image and primary and secondary text, keeping all three plus the
 * LinearLayout root. bind finds btnDelete, tvPrimary and tvSecondary in order and throws for the
 * first that is missing, so a returned binding has all fields non-null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemShieldListRowBinding {
    public final ImageView deleteButton;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final LinearLayout root;

    public ItemShieldListRowBinding(final LinearLayout root, final ImageView deleteButton, final TextView primaryText, final TextView secondaryText) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static ItemShieldListRowBinding inflate(final LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller adds root to its container.
        View root = inflater.inflate(R.layout.item_shield_list_row, null, false);

        return bind(root);
    }

    public static ItemShieldListRowBinding bind(final View view) {
        // Tracks the current lookup so the message names the failing id; deleteButton is checked
        // first, so it is the one reported even when both text views are also absent.
        int id = R.id.btnDelete;
        final ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btnDelete);
        if (deleteButton != null) {
            id = R.id.tvPrimary;
            final TextView primaryText = (TextView) ViewBindings.findChildViewById(view, R.id.tvPrimary);
            if (primaryText != null) {
                id = R.id.tvSecondary;
                final TextView secondaryText = (TextView) ViewBindings.findChildViewById(view, R.id.tvSecondary);
                if (secondaryText != null) {
                    return new ItemShieldListRowBinding((LinearLayout) view, deleteButton, primaryText, secondaryText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
