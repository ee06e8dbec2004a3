/*
 * Verifies the security-score layout: inflate builds it detached, and bind looks up thirteen
 * required children by id, casting each to its expected widget type. The first missing id stops
 * the checks and is reported by resource name in a NullPointerException. On success the root is
 * cast to ScrollView and a binding with no fields is returned, so it holds no view references.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentSecurityScoreBinding {
  public FragmentSecurityScoreBinding() {
  }

  @NonNull
  public static FragmentSecurityScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_security_score, null, false));
  }

  @NonNull
  public static FragmentSecurityScoreBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break from this block leaves id on the view that
    // was not found. The return inside is reached only when all thirteen views are present.
    missingId: {
      id = R.id.btnBack;
      // If a view is found under this id but is of another class, the cast throws
      // ClassCastException instead of the missing-view error.
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.imgStatusAutoConnect;
      ImageView imgStatusAutoConnect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgStatusAutoConnect == null) {
        break missingId;
      }

      id = R.id.imgStatusIxroLixMonitor;
      ImageView imgStatusIxroLixMonitor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgStatusIxroLixMonitor == null) {
        break missingId;
      }

      id = R.id.imgStatusUpdateApp;
      ImageView imgStatusUpdateApp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgStatusUpdateApp == null) {
        break missingId;
      }

      id = R.id.imgStatusVpn;
      ImageView imgStatusVpn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgStatusVpn == null) {
        break missingId;
      }

      id = R.id.optionRowAutoConnect;
      LinearLayout optionRowAutoConnect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRowAutoConnect == null) {
        break missingId;
      }

      id = R.id.optionRowIxroLixMonitor;
      LinearLayout optionRowIxroLixMonitor = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRowIxroLixMonitor == null) {
        break missingId;
      }

      id = R.id.optionRowUpdateApp;
      LinearLayout optionRowUpdateApp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRowUpdateApp == null) {
        break missingId;
      }

      id = R.id.optionRowVpn;
      LinearLayout optionRowVpn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionRowVpn == null) {
        break missingId;
      }

      id = R.id.securityOptionsCard;
      LinearLayout securityOptionsCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (securityOptionsCard == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvSecurityScoreTitle;
      TextView tvSecurityScoreTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityScoreTitle == null) {
        break missingId;
      }

      id = R.id.tvTopBarTitle;
      TextView tvTopBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarTitle == null) {
        break missingId;
      }

      // The layout's top element must be a ScrollView, or this cast throws ClassCastException even
      // though every child was found.
      ScrollView root = (ScrollView) rootView;
      return new FragmentSecurityScoreBinding();
    }
    // Builds the message from the full resource name; for example, it ends in ":id/topBar" when
    // every earlier check passed and topBar was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
