/*
 * Inflates and checks the fragment_all_connections layout: bind requires a FrameLayout container
 * and then back and refresh ImageButtons, and after that requires the root to be a LinearLayout. A
 * missing child throws NullPointerException naming it, and otherwise an empty instance is
 * returned.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentAllConnectionsBinding {
    public static FragmentAllConnectionsBinding bind(View view) {
        // The container is searched first. If it is missing, the message names
        // allConnectionsContainer and neither button is looked up.
        int id = R.id.allConnectionsContainer;
        if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.allConnectionsContainer)) != null) {
            id = R.id.btnBackAll;
            if (((ImageButton) ViewBindings.findChildViewById(view, R.id.btnBackAll)) != null) {
                id = R.id.btnRefreshAll;
                if (((ImageButton) ViewBindings.findChildViewById(view, R.id.btnRefreshAll)) != null) {
                    // A root that is not a LinearLayout fails here with ClassCastException.
                    LinearLayout linearLayout = (LinearLayout) view;
                    return new FragmentAllConnectionsBinding();
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    public static FragmentAllConnectionsBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the view is not attached anywhere.
        return bind(inflater.inflate(R.layout.fragment_all_connections, null, false));
    }
}
