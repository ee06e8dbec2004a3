/*
 * Checks that a countries card layout has a MaterialCardView root and five required child views.
 * One of those children, the sort header, is also passed to LayoutCountrySortHeaderBinding.bind.
 * The binding returned is built with no arguments and keeps none of the views. inflate creates a
 * detached tree and passes it through bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class HomeCountriesCardBinding {
  @NonNull
  public static HomeCountriesCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnRefreshCountries;
      ImageButton btnRefreshCountries = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshCountries == null) {
        break missingId;
      }

      // The root cast sits after the first lookup. A missing btnRefreshCountries is therefore
      // reported before a wrong root type. A root that is not a MaterialCardView then throws
      // ClassCastException before the remaining ids are checked.
      MaterialCardView countriesCard = (MaterialCardView) rootView;

      id = R.id.imgCountriesArrow;
      ImageView imgCountriesArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgCountriesArrow == null) {
        break missingId;
      }

      id = R.id.layoutCountriesContent;
      LinearLayout layoutCountriesContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCountriesContent == null) {
        break missingId;
      }

      id = R.id.layoutCountriesHeader;
      LinearLayout layoutCountriesHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCountriesHeader == null) {
        break missingId;
      }

      id = R.id.layoutSortHeader;
      View layoutSortHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortHeader == null) {
        break missingId;
      }
      // The nested bind runs only after the header view is found. Any exception it throws
      // propagates out of this method.
      LayoutCountrySortHeaderBinding.bind(layoutSortHeader);

      return new HomeCountriesCardBinding();
    }
    // id still holds the first id whose lookup returned null, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HomeCountriesCardBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.home_countries_card, null, false));
  }
}
