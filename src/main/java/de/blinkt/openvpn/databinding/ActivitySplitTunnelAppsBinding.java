/*
 * Inflates the split-tunnel app list layout and verifies, in order, six named children under a
 * LinearLayout root. The checked views are the loading panel, its progress bar, the back button,
 * the search field, the app list and the system-apps toggle. bind throws on the first absent one.
 * Otherwise it returns a binding that stores no references, so callers get confirmation of the
 * layout's shape and nothing more.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivitySplitTunnelAppsBinding {
  @NonNull
  public static ActivitySplitTunnelAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_split_tunnel_apps, null, false));
  }

  @NonNull
  public static ActivitySplitTunnelAppsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appsLoading;
      LinearLayout appsLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appsLoading == null) {
        break missingId;
      }

      id = R.id.appsProgress;
      ProgressBar appsProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (appsProgress == null) {
        break missingId;
      }

      id = R.id.btnAppsBack;
      ImageView btnAppsBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnAppsBack == null) {
        break missingId;
      }

      id = R.id.etAppSearch;
      EditText etAppSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etAppSearch == null) {
        break missingId;
      }

      id = R.id.rvApps;
      // A view under this ID must be a RecyclerView or a subclass of it, or the cast throws
      // ClassCastException.
      RecyclerView rvApps = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      id = R.id.switchShowSystem;
      SwitchCompat switchShowSystem = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchShowSystem == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a missing child is reported before a root of
      // the wrong type can throw.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The returned instance stores none of the six views found above.
      return new ActivitySplitTunnelAppsBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
