/*
 * Inflates the notification group header layout and confirms it has a tvGroupHeader text view and
 * a ConstraintLayout root; the returned object keeps no views, so getting one only shows the
 * layout matched.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemNotificationHeaderBinding {

    public static ItemNotificationHeaderBinding inflate(final LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_notification_header, null, false);

        return bind(root);
    }

    public static ItemNotificationHeaderBinding bind(final View view) {
        if (((TextView) ViewBindings.findChildViewById(view, R.id.tvGroupHeader)) != null) {
            ConstraintLayout rootView = (ConstraintLayout) view;
            return new ItemNotificationHeaderBinding();
        }
        // With a single required child there is no id tracking, so the name of tvGroupHeader is
        // resolved directly.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvGroupHeader)));
    }
}
