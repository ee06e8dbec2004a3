/*
 * Checks that item_account_delete_fact has its badge and fact text views under a LinearLayout
 * root, and returns an empty binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemAccountDeleteFactBinding {
  public ItemAccountDeleteFactBinding() {
  }

  public static ItemAccountDeleteFactBinding bind(View rootView) {
    // The two lookups run in order; if both views are missing, only tvFactBadge is reported
    // because checking stops at the first failure.
    int id = R.id.tvFactBadge;
    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvFactBadge)) != null) {
      id = R.id.tvFactText;
      if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvFactText)) != null) {
        LinearLayout root = (LinearLayout) rootView;
        return new ItemAccountDeleteFactBinding();
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemAccountDeleteFactBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, inflate returns the layout's own root for bind to
    // check, and that root gets no LayoutParams from a parent.
    return bind(inflater.inflate(R.layout.item_account_delete_fact, null, false));
  }
}
