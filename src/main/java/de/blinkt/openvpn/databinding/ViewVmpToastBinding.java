/*
 * Checks that a toast view contains its detail text, icon, icon tile and message, and returns a
 * binding with no fields. bind looks these up in that order, and the first ID that is missing
 * makes it throw with that ID's resource name. inflate builds the layout detached and passes it to
 * bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * View binding for res/layout/view_vmp_toast.xml.
 */
public final class ViewVmpToastBinding {
  @NonNull
  public static ViewVmpToastBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied and the view is left
    // unattached.
    View view = inflater.inflate(R.layout.view_vmp_toast, null, false);
    return bind(view);
  }

  @NonNull
  public static ViewVmpToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vmpToastDetail;
      TextView vmpToastDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vmpToastDetail == null) break missingId;

      id = R.id.vmpToastIcon;
      ImageView vmpToastIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vmpToastIcon == null) break missingId;

      id = R.id.vmpToastIconTile;
      // The icon tile must be a FrameLayout; any other view type at this ID throws
      // ClassCastException.
      FrameLayout vmpToastIconTile = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vmpToastIconTile == null) break missingId;

      id = R.id.vmpToastMessage;
      TextView vmpToastMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vmpToastMessage == null) break missingId;

      // The root view must be a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;
      // Returned only after all four children are found and the root has been cast to
      // LinearLayout.
      return new ViewVmpToastBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if vmpToastIcon is missing, the message ends with package:id/vmpToastIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
