/*
 * Validates an item_account_history row, whose action, date and reason text views must exist and
 * whose root must be a ConstraintLayout, then returns a binding with no fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemAccountHistoryBinding {
  public ItemAccountHistoryBinding() {
  }

  public static ItemAccountHistoryBinding bind(View rootView) {
    // id is updated just before each lookup, which keeps the error specific: a row lacking
    // tvReason reports tvReason, not tvAction.
    int id = R.id.tvAction;
    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvAction)) != null) {
      id = R.id.tvDate;
      if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDate)) != null) {
        id = R.id.tvReason;
        if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvReason)) != null) {
          // A root of any other type throws ClassCastException here rather than the missing-view
          // NullPointerException.
          ConstraintLayout root = (ConstraintLayout) rootView;
          return new ItemAccountHistoryBinding();
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemAccountHistoryBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_account_history, null, false));
  }
}
