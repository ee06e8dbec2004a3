/*
 * Wraps a parentless profile host layout in a binding after a single presence check, with inflate
 * and bind sharing the same validation path.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.blinkt.openvpn.ui.OverlayHostFrameLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for fragment_profile_host. It confirms that an OverlayHostFrameLayout exists under
 * fragmentContainer and that the root is a FrameLayout, and keeps the root.
 */
public final class FragmentProfileHostBinding {
  /**
   * Final and public; set once by the constructor, which performs no checks of its own.
   */
  public final FrameLayout rootView;

  public FragmentProfileHostBinding(final FrameLayout rootView) {
    this.rootView = rootView;
  }

  public static FragmentProfileHostBinding bind(final View rootView) {
    int id;
    // Only one ID is checked, so id can only hold R.id.fragmentContainer when the exception path
    // runs.
    missingId: {
      id = R.id.fragmentContainer;
      OverlayHostFrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast comes after the container check, so a missing container is reported before a
      // wrong root type.
      FrameLayout rootLayout = (FrameLayout) rootView;
      return new FragmentProfileHostBinding(rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentProfileHostBinding inflate(final LayoutInflater layoutInflater) {
    // Inflated without a parent, so bind receives the layout's own top view.
    View root = layoutInflater.inflate(R.layout.fragment_profile_host, null, false);
    return bind(root);
  }
}
