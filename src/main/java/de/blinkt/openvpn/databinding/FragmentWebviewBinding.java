/*
 * Checks that the web view layout holds four required views, looked up in a fixed order, and that
 * its root is a LinearLayout. bind then returns a binding built with no arguments, which keeps
 * none of the found views. inflate builds a detached tree and passes it through bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class FragmentWebviewBinding {
  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. If webView is missing,
    // the message names webView.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Runs last, so a root that is not a LinearLayout fails with ClassCastException only after
      // all four views are found.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new FragmentWebviewBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_webview, null, false));
  }
}
