/*
 * Binds an item_linked_device row with a ConstraintLayout root, checking seven children and
 * keeping five: the logout button, the unlink progress bar and the title, subtitle and meta text
 * views. The device icon and the LinearLayout llDeviceText must exist but are not stored. The
 * fields let holders of the binding reach these views without further lookups, and inflate gives
 * bind a tree with no parent.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemLinkedDeviceBinding {
  /**
   * This is the root passed to bind, cast to ConstraintLayout; the trailing underscore avoids a
   * clash with the bind parameter.
   */
  public final ConstraintLayout rootView_;

  public final MaterialButton logoutButton;

  public final ProgressBar unlinkProgress;

  public final TextView meta;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Stores each reference as given; only bind makes sure they are non-null.
   */
  public ItemLinkedDeviceBinding(ConstraintLayout rootView,
      MaterialButton logoutButton, ProgressBar unlinkProgress,
      TextView meta, TextView subtitle, TextView title) {
    this.rootView_ = rootView;
    this.logoutButton = logoutButton;
    this.unlinkProgress = unlinkProgress;
    this.meta = meta;
    this.subtitle = subtitle;
    this.title = title;
  }

  public static ItemLinkedDeviceBinding bind(View rootView) {
    int id = R.id.btnLogout;
    // btnLogout is stored as logoutButton and progressUnlink as unlinkProgress, so field names
    // don't mirror ids.
    MaterialButton logoutButton = ((MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnLogout));
    if (logoutButton != null) {
      id = R.id.ivDeviceIcon;
      // This view is checked for presence only; if it is missing, binding ends even though nothing
      // keeps it.
      if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.ivDeviceIcon)) != null) {
        id = R.id.llDeviceText;
        if (((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llDeviceText)) != null) {
          id = R.id.progressUnlink;
          ProgressBar unlinkProgress = ((ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressUnlink));
          if (unlinkProgress != null) {
            id = R.id.tvDeviceMeta;
            TextView meta = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDeviceMeta));
            if (meta != null) {
              id = R.id.tvDeviceSubtitle;
              TextView subtitle = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDeviceSubtitle));
              if (subtitle != null) {
                id = R.id.tvDeviceTitle;
                TextView title = ((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDeviceTitle));
                if (title != null) {
                  // Reached only when all seven lookups succeed; the ConstraintLayout cast then
                  // fails with ClassCastException for any other root type.
                  return new ItemLinkedDeviceBinding((ConstraintLayout) rootView, logoutButton,
                      unlinkProgress, meta, subtitle, title);
                }
              }
            }
          }
        }
      }
    }
    // For a row that lacks only tvDeviceTitle, six checks pass and the message ends with the
    // resource name of tvDeviceTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemLinkedDeviceBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_linked_device, null, false));
  }
}
