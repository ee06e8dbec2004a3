/*
 * Checks that the VPN widget layout contains its eleven required children, and returns a binding
 * with no fields. inflate creates the layout detached and passes it to bind. bind looks up each
 * child by ID and casts it to its expected type; a missing child stops it with a
 * NullPointerException naming that ID. A child found with the wrong type throws ClassCastException
 * instead.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * View binding for res/layout/widget_vpn.xml.
 */
public final class WidgetVpnBinding {
  @NonNull
  public static WidgetVpnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes are not applied and the caller
    // must attach the view.
    View view = inflater.inflate(R.layout.widget_vpn, null, false);
    return bind(view);
  }

  @NonNull
  public static WidgetVpnBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ID-name order, and bind stops at the first failure. If both widgetVpnCard and
    // widgetVpnLogo are missing, the error names only widgetVpnCard.
    missingId: {
      id = R.id.widgetSegOvpn;
      TextView widgetSegOvpn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetSegOvpn == null) break missingId;

      id = R.id.widgetSegVmp;
      TextView widgetSegVmp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetSegVmp == null) break missingId;

      id = R.id.widgetSegWg;
      TextView widgetSegWg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetSegWg == null) break missingId;

      id = R.id.widgetVpnBadge;
      TextView widgetVpnBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnBadge == null) break missingId;

      id = R.id.widgetVpnCard;
      // The card is the only child that must be a LinearLayout; the other ten lookups expect
      // TextView or ImageView.
      LinearLayout widgetVpnCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnCard == null) break missingId;

      id = R.id.widgetVpnChevron;
      TextView widgetVpnChevron = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnChevron == null) break missingId;

      id = R.id.widgetVpnCountry;
      TextView widgetVpnCountry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnCountry == null) break missingId;

      id = R.id.widgetVpnCta;
      TextView widgetVpnCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnCta == null) break missingId;

      id = R.id.widgetVpnFlag;
      // The flag is looked up as a TextView, unlike the logo below, which must be an ImageView.
      TextView widgetVpnFlag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnFlag == null) break missingId;

      id = R.id.widgetVpnLogo;
      ImageView widgetVpnLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnLogo == null) break missingId;

      id = R.id.widgetVpnStatus;
      TextView widgetVpnStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (widgetVpnStatus == null) break missingId;

      // The root view must be a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;
      // Reached only after all eleven children are found and the root has been cast to
      // LinearLayout.
      return new WidgetVpnBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the ID of the view that was missing, so the message names exactly one view,
    // such as package:id/widgetVpnStatus.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
