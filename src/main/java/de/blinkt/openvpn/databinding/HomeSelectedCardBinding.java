/*
 * Checks that an inflated home_selected_card tree has its quick-connect button, country flag
 * image, and country and server text views, then returns a binding that holds no view references.
 * inflate builds the tree with no parent and passes it to bind, so both entry points run the same
 * checks and fail with the same message.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class HomeSelectedCardBinding {
  public HomeSelectedCardBinding() {
  }

  public static HomeSelectedCardBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed check reports the first absent view;
    // e.g. a tree missing only tvSelectedServer passes three checks and reports tvSelectedServer.
    int id = R.id.btnSelectedQuickConnect;
    if (((Button) ViewBindings.findChildViewById(rootView, R.id.btnSelectedQuickConnect)) != null) {
      id = R.id.imgSelectedCountryFlag;
      if (((ImageView) ViewBindings.findChildViewById(rootView, R.id.imgSelectedCountryFlag)) != null) {
        // This cast sits between the checks, so a root that is not a LinearLayout throws
        // ClassCastException before the two text views are looked up.
        LinearLayout root = (LinearLayout) rootView;
        id = R.id.tvSelectedCountry;
        if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvSelectedCountry)) != null) {
          id = R.id.tvSelectedServer;
          if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvSelectedServer)) != null) {
            return new HomeSelectedCardBinding();
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static HomeSelectedCardBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.home_selected_card, null, false));
  }
}
