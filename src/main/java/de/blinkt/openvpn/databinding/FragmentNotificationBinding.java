/*
 * Validates an inflated notification screen and keeps a handle to its CoordinatorLayout root. bind
 * runs a labeled-block presence check over the required views. Only when every lookup succeeds
 * does it cast the root and store it in a fresh instance. inflate passes a parentless layout into
 * bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for fragment_notification. It keeps only the root; bind checks that the five
 * required views exist and that the root is a CoordinatorLayout.
 */
public final class FragmentNotificationBinding {

  /**
   * Set only by bind; an instance made with the implicit public constructor keeps it null, and
   * getRoot returns that null.
   */
  private CoordinatorLayout rootView;

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentNotificationBinding bind(final View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the first missing view in the
    // order appBar, emptyState, fabClearAll, recyclerViewNotifications, toolbar.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, R.id.emptyState);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fabClearAll;
      FloatingActionButton fabClearAll = ViewBindings.findChildViewById(rootView, R.id.fabClearAll);
      if (fabClearAll == null) {
        break missingId;
      }

      id = R.id.recyclerViewNotifications;
      RecyclerView recyclerViewNotifications = ViewBindings.findChildViewById(rootView, R.id.recyclerViewNotifications);
      if (recyclerViewNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after all five child checks have
      // passed.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
      FragmentNotificationBinding binding = new FragmentNotificationBinding();
      binding.rootView = rootLayout;
      return binding;
    }
    // Reached only via break; getResourceName turns the stored ID into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentNotificationBinding inflate(final LayoutInflater layoutInflater) {
    View root = layoutInflater.inflate(R.layout.fragment_notification, null, false);
    return bind(root);
  }
}
