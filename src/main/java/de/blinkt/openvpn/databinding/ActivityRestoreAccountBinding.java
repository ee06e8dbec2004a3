/*
 * Inflates the restore-account layout and checks, in a fixed order, that fifteen named children
 * exist under a ScrollView root, including six one-digit OTP cells. inflate creates the tree with
 * no parent and passes it to bind. bind leaves the block at the first absent ID and throws with
 * that resource's name. Otherwise it returns a binding that holds no view references, so a
 * successful call only confirms the layout's shape.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityRestoreAccountBinding {
  @NonNull
  public static ActivityRestoreAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_restore_account, null, false));
  }

  @NonNull
  public static ActivityRestoreAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      MaterialButton btnRestore = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.etCode;
      // The EditText cast also accepts any subclass, so an input subclass under this ID still
      // passes.
      EditText etCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // otpCell0 through otpCell5 are checked one after another, so the lowest missing index is
      // the one reported; if cells 3 and 4 are both absent, the message names otpCell3.
      id = R.id.otpCell0;
      TextView otpCell0 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otpCell0 == null) {
        break missingId;
      }

      id = R.id.otpCell1;
      TextView otpCell1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otpCell1 == null) {
        break missingId;
      }

      id = R.id.otpCell2;
      TextView otpCell2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otpCell2 == null) {
        break missingId;
      }

      id = R.id.otpCell3;
      TextView otpCell3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otpCell3 == null) {
        break missingId;
      }

      id = R.id.otpCell4;
      TextView otpCell4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otpCell4 == null) {
        break missingId;
      }

      id = R.id.otpCell5;
      TextView otpCell5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (otpCell5 == null) {
        break missingId;
      }

      id = R.id.otpInputArea;
      FrameLayout otpInputArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (otpInputArea == null) {
        break missingId;
      }

      // The root is cast only after otpInputArea has been found, so a missing child above this
      // line is reported before a non-ScrollView root raises ClassCastException.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.tvCodeError;
      TextView tvCodeError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCodeError == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // None of the fifteen views is kept; the returned object is empty, and its value lies in the
      // checks having passed.
      return new ActivityRestoreAccountBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The ID left in id is turned into its full resource name, so the message names the exact view
    // that was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
