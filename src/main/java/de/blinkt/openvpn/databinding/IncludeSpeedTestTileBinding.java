/*
 * Confirms that an include_speed_test_tile tree has its label, unit and value text views and a
 * LinearLayout root, and returns a binding that keeps none of them. inflate supplies a parentless
 * tree to the same checks.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class IncludeSpeedTestTileBinding {
  public IncludeSpeedTestTileBinding() {
  }

  public static IncludeSpeedTestTileBinding bind(View rootView) {
    // Each successful lookup advances id before the next one, so the message names tileUnit when
    // tileLabel exists but tileUnit does not.
    int id = R.id.tileLabel;
    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tileLabel)) != null) {
      id = R.id.tileUnit;
      if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tileUnit)) != null) {
        id = R.id.tileValue;
        if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tileValue)) != null) {
          // The root type is checked last here, so a wrong root surfaces only once all three text
          // views are present.
          LinearLayout root = (LinearLayout) rootView;
          return new IncludeSpeedTestTileBinding();
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static IncludeSpeedTestTileBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.include_speed_test_tile, null, false));
  }
}
