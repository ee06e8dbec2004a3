/*
 * Validates an item_ixrolix_email card whose root is a MaterialCardView and returns a binding
 * object. inflate creates the card without a parent and hands it to bind, so both paths fail the
 * same way. The other required views are the refresh button image, the arrow and email icons, and
 * the admin tag, address and status text.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Verifies eight children of item_ixrolix_email, including the FrameLayout iconWrap and the
 * ProgressBar refreshProgress, without keeping any.
 */
public final class ItemIxrolixEmailBinding {
  public ItemIxrolixEmailBinding() {
  }

  public static ItemIxrolixEmailBinding bind(View rootView) {
    // id is updated before every lookup, so the exception names the first view the chain could not
    // find; e.g. with refreshProgress absent, the three text views are never checked and
    // refreshProgress is reported.
    int id = R.id.btnRefreshEmail;
    if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.btnRefreshEmail)) != null) {
      id = R.id.iconWrap;
      if (((FrameLayout) ViewBindings.findChildViewById(rootView, R.id.iconWrap)) != null) {
        id = R.id.imgArrow;
        if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.imgArrow)) != null) {
          id = R.id.imgEmailIcon;
          if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.imgEmailIcon)) != null) {
            id = R.id.refreshProgress;
            if (((ProgressBar) ViewBindings.findChildViewById(rootView, R.id.refreshProgress)) != null) {
              // The root cast sits in the middle of the chain, after the five image, frame and
              // progress checks and before the three text checks; a root that is not a card throws
              // ClassCastException even when a text view is also missing.
              MaterialCardView root = (MaterialCardView) rootView;
              id = R.id.tvAdminTag;
              if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvAdminTag)) != null) {
                id = R.id.tvEmailAddress;
                if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmailAddress)) != null) {
                  id = R.id.tvEmailStatus;
                  if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmailStatus)) != null) {
                    return new ItemIxrolixEmailBinding();
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemIxrolixEmailBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_ixrolix_email, null, false));
  }
}
