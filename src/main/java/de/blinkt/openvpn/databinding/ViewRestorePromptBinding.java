/*
 * Checks that a restore prompt view contains its date row, its tile and its two text views, and
 * returns a binding with no fields. Lookups run in a fixed order, and the first ID that is missing
 * stops bind with a NullPointerException that names it.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * View binding for res/layout/view_restore_prompt.xml.
 */
public final class ViewRestorePromptBinding {
  @NonNull
  public static ViewRestorePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so the caller must attach it before it can be shown.
    View view = inflater.inflate(R.layout.view_restore_prompt, null, false);
    return bind(view);
  }

  @NonNull
  public static ViewRestorePromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.restoreDates;
      LinearLayout restoreDates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (restoreDates == null) break missingId;

      id = R.id.restoreUntilTile;
      // Finding a view that is not a LinearLayout at restoreUntilTile throws ClassCastException,
      // not the missing-view error below.
      LinearLayout groupRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupRoot == null) break missingId;

      id = R.id.tvRestoreDeletedOn;
      TextView tvRestoreDeletedOn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreDeletedOn == null) break missingId;

      id = R.id.tvRestoreUntil;
      TextView tvRestoreUntil = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreUntil == null) break missingId;

      // The root view must be a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;
      return new ViewRestorePromptBinding();
    }
    // Runs only after a break, with id holding the missing view's ID, which getResourceName turns
    // into a name such as package:id/tvRestoreUntil.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
