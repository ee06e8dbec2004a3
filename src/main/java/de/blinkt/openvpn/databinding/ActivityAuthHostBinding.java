/*
 * Verifies that a view tree holds ten required child views under a FrameLayout root and returns a
 * binding that keeps only one of them, tabIndicator. bind performs the lookups in a fixed order
 * and throws on the first absent id; inflate builds the tree from its layout and delegates to
 * bind, so the single field is the only view a caller gets from the binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityAuthHostBinding {
    /**
     * Typed as plain View; set once by the constructor.
     */
    public final View tabIndicator;

    /**
     * Takes the view without checking it; bind always passes a non-null one.
     */
    public ActivityAuthHostBinding(View tabIndicator) {
        this.tabIndicator = tabIndicator;
    }

    public static ActivityAuthHostBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.authAppBar;
            AppBarLayout authAppBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (authAppBar == null) {
                break missingId;
            }
            id = R.id.authCoordinator;
            CoordinatorLayout authCoordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (authCoordinator == null) {
                break missingId;
            }
            id = R.id.authPager;
            ViewPager2 authPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (authPager == null) {
                break missingId;
            }
            // Cast after the app bar, coordinator and pager lookups succeed; a root of another
            // type throws ClassCastException here.
            FrameLayout authRoot = (FrameLayout) rootView;
            id = R.id.authTabs;
            FrameLayout authTabs = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (authTabs == null) {
                break missingId;
            }
            id = R.id.btnClose;
            ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.imgLogo;
            ImageView imgLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }
            id = R.id.tabIndicator;
            // No cast, so any view class with this id passes; only its absence fails.
            View tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }
            id = R.id.tabSignIn;
            TextView tabSignIn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabSignIn == null) {
                break missingId;
            }
            id = R.id.tabSignUp;
            TextView tabSignUp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabSignUp == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeeded; the other nine views are checked but
            // not stored.
            return new ActivityAuthHostBinding(tabIndicator);
        }
        // E.g. if tabSignUp is missing, id equals R.id.tabSignUp and its resource name ends the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ActivityAuthHostBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_auth_host, null, false);
        return bind(root);
    }
}
