/*
 * Verifies that an item_dwm_how_row tree has its body and title text, an icon image and the
 * FrameLayout iconWrap under a ConstraintLayout root, and returns a binding that retains none of
 * them.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemDwmHowRowBinding {
  public ItemDwmHowRowBinding() {
  }

  public static ItemDwmHowRowBinding bind(View rootView) {
    // The four lookups run in id order and stop at the first null, with id holding that view's id;
    // a row lacking howIcon reports howIcon even if iconWrap is also absent.
    int id = R.id.howBody;
    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.howBody)) != null) {
      id = R.id.howIcon;
      if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.howIcon)) != null) {
        id = R.id.howTitle;
        if (((TextView) ViewBindings.findChildViewById(rootView, R.id.howTitle)) != null) {
          id = R.id.iconWrap;
          if (((FrameLayout) ViewBindings.findChildViewById(rootView, R.id.iconWrap)) != null) {
            // This cast follows all four checks, so the root type is validated last.
            ConstraintLayout root = (ConstraintLayout) rootView;
            return new ItemDwmHowRowBinding();
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemDwmHowRowBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_dwm_how_row, null, false));
  }
}
