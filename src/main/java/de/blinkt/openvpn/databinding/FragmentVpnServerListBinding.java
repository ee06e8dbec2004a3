/*
 * Checks that the server list layout holds eight required views, looked up in a fixed order, and
 * that its root is a LinearLayout. The binding it returns is built with no arguments and keeps
 * none of the views it found. inflate creates a detached tree from fragment_vpn_server_list and
 * sends it through bind. A missing view ends bind with a NullPointerException that names the first
 * id not found.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentVpnServerListBinding {
  @NonNull
  public static FragmentVpnServerListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id changes before each of the eight lookups, so a break leaves it on the failing id. For
    // example, if progressBar and textViewError are both missing, only progressBar is reported,
    // because its check runs third.
    missingId: {
      id = R.id.buttonContactSupport;
      MaterialButton buttonContactSupport = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonContactSupport == null) {
        break missingId;
      }

      id = R.id.buttonRetry;
      MaterialButton buttonRetry = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewServers;
      RecyclerView recyclerViewServers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewServers == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textViewFServer;
      TextView textViewFServer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFServer == null) {
        break missingId;
      }

      id = R.id.textViewFastServer;
      TextView textViewFastServer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFastServer == null) {
        break missingId;
      }

      id = R.id.textViewFastServerList;
      TextView textViewFastServerList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewFastServerList == null) {
        break missingId;
      }

      // This cast runs after every lookup has passed. A root of another type throws
      // ClassCastException instead of the missing-view message.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new FragmentVpnServerListBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflated with a null parent and without attaching, so the caller adds the tree to a container.
   */
  @NonNull
  public static FragmentVpnServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_vpn_server_list, null, false));
  }
}
