/*
 * Verifies that an inflated help-center screen has all of its required views, and keeps a
 * reference to just one of them: the divider by the account row. inflate creates the tree detached
 * and passes it to bind. bind searches the IDs one by one, stops at the first missing one and
 * throws a NullPointerException naming it. Otherwise it checks that the root is a LinearLayout and
 * returns the binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/** View binding for fragment_help_center. */
public final class FragmentHelpCenterBinding {
  /** Divider next to the account row. */
  public final View dividerAccountRow;

  /**
   * Stores the view exactly as given and does not check it for null. bind only calls this after
   * the divider lookup has succeeded.
   */
  public FragmentHelpCenterBinding(View dividerAccountRow) {
    this.dividerAccountRow = dividerAccountRow;
  }

  /** Inflates from {@code R.layout.fragment_help_center}. */
  public static FragmentHelpCenterBinding inflate(LayoutInflater inflater) {
    // The root is inflated without a parent and left unattached, so the caller must add it to a
    // hierarchy.
    return bind(inflater.inflate(R.layout.fragment_help_center, null, false));
  }

  /** Binds resolved {@code R.layout.fragment_help_center} view tree. */
  public static FragmentHelpCenterBinding bind(View rootView) {
    // Set before each lookup, so when one fails it names the view the error message reports.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContactSupport;
      LinearLayout btnContactSupport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnContactSupport == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      LinearLayout btnDeleteAccount = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnReportIssue;
      LinearLayout btnReportIssue = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnReportIssue == null) {
        break missingId;
      }

      id = R.id.btnSuggestFeature;
      LinearLayout btnSuggestFeature = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestFeature == null) {
        break missingId;
      }

      id = R.id.dividerAccountRow;
      // The only lookup whose result is kept. With no cast, any view type carrying this ID is
      // accepted.
      View dividerAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (dividerAccountRow == null) {
        break missingId;
      }

      id = R.id.helpToolbar;
      LinearLayout helpToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpToolbar == null) {
        break missingId;
      }

      id = R.id.ivAccountRowIcon;
      ImageView ivAccountRowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAccountRowIcon == null) {
        break missingId;
      }

      id = R.id.tvAccountRowDays;
      TextView tvAccountRowDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountRowDays == null) {
        break missingId;
      }

      id = R.id.tvAccountRowSubtitle;
      TextView tvAccountRowSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountRowSubtitle == null) {
        break missingId;
      }

      id = R.id.tvAccountRowTitle;
      TextView tvAccountRowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccountRowTitle == null) {
        break missingId;
      }

      id = R.id.tvHelpTitle;
      TextView tvHelpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.tvSupportCenter;
      TextView tvSupportCenter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSupportCenter == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout. This runs only after
      // all children were found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FragmentHelpCenterBinding(dividerAccountRow);
    }
    // id still holds the failed lookup's ID. For example, a missing btnReportIssue is reported by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
