/*
 * Checks that a terms layout contains six required views in a fixed order and that its root is a
 * LinearLayout. bind returns a binding built with the no-argument constructor, so none of the
 * found views are kept. inflate builds a detached tree and passes it through the same checks.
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


public final class FragmentTermsBinding {
  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it on the first missing id. If btnBack is
    // missing, the message names btnBack, and the four later checks are not run.
    missingId: {
      id = R.id.btnAutoRenewal;
      LinearLayout btnAutoRenewal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAutoRenewal == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      LinearLayout btnPrivacyPolicy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnTermsOfService;
      LinearLayout btnTermsOfService = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTermsOfService == null) {
        break missingId;
      }

      id = R.id.termsToolbar;
      LinearLayout termsToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (termsToolbar == null) {
        break missingId;
      }

      id = R.id.tvTermsTitle;
      TextView tvTermsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is some other view type. That happens
      // only after all six lookups pass.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new FragmentTermsBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent is null and attachToRoot is false, so the caller must attach the returned tree.
   */
  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_terms, null, false));
  }
}
