/*
 * Validates that an inflated home_unauthenticated_card tree has its login and signup buttons, the
 * pending-verification and welcome-bonus cards, and the welcome-bonus text, then returns an empty
 * binding. inflate creates the tree with no parent and hands it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class HomeUnauthenticatedCardBinding {
  public HomeUnauthenticatedCardBinding() {
  }

  public static HomeUnauthenticatedCardBinding bind(View rootView) {
    // Lookups run in a fixed order and stop at the first miss, leaving id on that miss; e.g. if
    // both buttons and cardPendingVerification are found but cardWelcomeBonus is absent,
    // cardWelcomeBonus is reported.
    int id = R.id.btnLogin;
    if (((MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnLogin)) != null) {
      id = R.id.btnSignup;
      if (((MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnSignup)) != null) {
        id = R.id.cardPendingVerification;
        if (((MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.cardPendingVerification)) != null) {
          id = R.id.cardWelcomeBonus;
          if (((MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.cardWelcomeBonus)) != null) {
            // The root must be a LinearLayout, and this cast is reached only after all four
            // widgets are found and before the text check.
            LinearLayout root = (LinearLayout) rootView;
            id = R.id.tvWelcomeBonus;
            if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvWelcomeBonus)) != null) {
              return new HomeUnauthenticatedCardBinding();
            }
          }
        }
      }
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static HomeUnauthenticatedCardBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.home_unauthenticated_card, null, false));
  }
}
