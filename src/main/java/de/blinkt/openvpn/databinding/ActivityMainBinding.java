/*
 * Validates the main layout: it requires a backdrop view, a CurvedBottomNav and a
 * SwipeNavFrameLayout under a ConstraintLayout root, and keeps only the backdrop in the returned
 * binding. inflate passes the unattached root to bind, which throws a NullPointerException naming
 * the first id it cannot find.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.blinkt.openvpn.ui.CurvedBottomNav;
import de.blinkt.openvpn.ui.SwipeNavFrameLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityMainBinding {
    public final View bottomNavBackdrop;

    public ActivityMainBinding(View bottomNavBackdrop) {
        this.bottomNavBackdrop = bottomNavBackdrop;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.bottomNavBackdrop;
        View bottomNavBackdrop = ViewBindings.findChildViewById(rootView, R.id.bottomNavBackdrop);
        if (bottomNavBackdrop != null) {
            id = R.id.bottomNavigation;
            // These casts check the project's own view classes, so a plain view under the same id
            // throws ClassCastException.
            CurvedBottomNav bottomNavigation = (CurvedBottomNav) ViewBindings.findChildViewById(rootView, R.id.bottomNavigation);
            if (bottomNavigation != null) {
                id = R.id.layoutConnections;
                SwipeNavFrameLayout layoutConnections = (SwipeNavFrameLayout) ViewBindings.findChildViewById(rootView, R.id.layoutConnections);
                if (layoutConnections != null) {
                    // This cast only enforces the root type. A non-ConstraintLayout root throws
                    // ClassCastException after all three children are found.
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                    return new ActivityMainBinding(bottomNavBackdrop);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
