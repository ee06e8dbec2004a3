/*
 * Confirms that a layout_country_sort_header tree holds the sort icon and the sort-by text view
 * under a LinearLayout root. It returns an empty binding, or throws on the first missing view with
 * that view's resource name.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for {@code R.layout.layout_country_sort_header}.
 */
public final class LayoutCountrySortHeaderBinding {

    public static LayoutCountrySortHeaderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.layout_country_sort_header, null, false));
    }

    public static LayoutCountrySortHeaderBinding bind(View rootView) {
        int id;
        // The icon is checked before the text, so a header missing both reports imgSortIcon.
        missingId: {
            id = R.id.imgSortIcon;
            ImageView imgSortIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imgSortIcon == null) {
                break missingId;
            }
            id = R.id.tvSortBy;
            TextView tvSortBy = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvSortBy == null) {
                break missingId;
            }
            // Fails with ClassCastException unless the header's root is a LinearLayout.
            LinearLayout root = (LinearLayout)rootView;
            return new LayoutCountrySortHeaderBinding();
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
