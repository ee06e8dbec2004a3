/*
 * Checks that an inflated login layout contains sixteen required child views, then builds a
 * binding object that holds nothing. bind looks up each view by ID in a fixed order inside a
 * labeled block. The first lookup that returns null breaks out with id still holding that view's
 * ID, and the code after the block turns it into a NullPointerException that names the resource.
 * inflate creates the layout without a parent and passes its root to bind, so both entry points go
 * through the same checks.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Has no fields, so an instance only shows that bind succeeded; it gives no access to the views or
 * to the root.
 */
public final class FragmentLoginV2Binding {

  /**
   * Each assignment to id comes before its lookup, so a break leaves id naming the absent view.
   * Only the first missing view in this order is reported. The generic lookup result is cast to
   * the declared type on assignment, so a view of another class under the same ID throws
   * ClassCastException instead of returning null.
   */
  public static FragmentLoginV2Binding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.authDockBar;
      FrameLayout authDockBar = ViewBindings.findChildViewById(rootView, R.id.authDockBar);
      if (authDockBar == null) {
        break missingId;
      }

      id = R.id.authForm;
      LinearLayout authForm = ViewBindings.findChildViewById(rootView, R.id.authForm);
      if (authForm == null) {
        break missingId;
      }

      id = R.id.btnGoogleSignIn;
      MaterialButton btnGoogleSignIn = ViewBindings.findChildViewById(rootView, R.id.btnGoogleSignIn);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, R.id.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbRememberMe;
      AppCompatCheckBox cbRememberMe = ViewBindings.findChildViewById(rootView, R.id.cbRememberMe);
      if (cbRememberMe == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, R.id.etEmail);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, R.id.etPassword);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.orDivider;
      LinearLayout orDivider = ViewBindings.findChildViewById(rootView, R.id.orDivider);
      if (orDivider == null) {
        break missingId;
      }

      id = R.id.rootScroll;
      NestedScrollView rootScroll = ViewBindings.findChildViewById(rootView, R.id.rootScroll);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.id.rowRecoverAccount;
      LinearLayout rowRecoverAccount = ViewBindings.findChildViewById(rootView, R.id.rowRecoverAccount);
      if (rowRecoverAccount == null) {
        break missingId;
      }

      id = R.id.rowRememberForgot;
      LinearLayout rowRememberForgot = ViewBindings.findChildViewById(rootView, R.id.rowRememberForgot);
      if (rowRememberForgot == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, R.id.tilEmail);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, R.id.tilPassword);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.trustLine;
      LinearLayout trustLine = ViewBindings.findChildViewById(rootView, R.id.trustLine);
      if (trustLine == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, R.id.tvForgotPassword);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvRecoverAccount;
      TextView tvRecoverAccount = ViewBindings.findChildViewById(rootView, R.id.tvRecoverAccount);
      if (tvRecoverAccount == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout and throws ClassCastException
      // otherwise; it runs only after every child check has passed.
      FrameLayout rootLayout = (FrameLayout) rootView;
      return new FragmentLoginV2Binding();
    }
    // Reached only through a break. For example, if etEmail is absent, id equals R.id.etEmail and
    // the message ends with its full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentLoginV2Binding inflate(final LayoutInflater layoutInflater) {
    // A null parent with attachToRoot false returns the layout's own top view, unattached, which
    // bind then checks.
    View root = layoutInflater.inflate(R.layout.fragment_login_v2, null, false);
    return bind(root);
  }
}
