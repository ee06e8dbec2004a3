/*
 * Inflates the reset-password layout and confirms that seven named children sit under a ScrollView
 * root, throwing at the first one that is absent. inflate builds the tree with no parent and hands
 * it to bind. bind returns an instance with no fields, so the binding only confirms the layout's
 * shape and gives callers no view references.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ActivityResetPasswordV2Binding {
  @NonNull
  public static ActivityResetPasswordV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the inflated root detached, with no layout params from a parent.
    return bind(inflater.inflate(R.layout.activity_reset_password_v2, null, false));
  }

  @NonNull
  public static ActivityResetPasswordV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etConfirm;
      // The cast accepts TextInputEditText or any subclass of it; a view of another class under
      // this ID fails here with ClassCastException.
      TextInputEditText etConfirm = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etConfirm == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // The root is cast midway through the lookups, so a root that is not a ScrollView throws
      // only after the four earlier children have been found.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.tilConfirm;
      TextInputLayout tilConfirm = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilConfirm == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The new instance stores none of the views found above; bind either returns it or throws.
      return new ActivityResetPasswordV2Binding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
