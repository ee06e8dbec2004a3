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

import util.ViewFinder;

/**
 * Binding for fragment_login_v2. It keeps no view references: bind only checks that every required
 * ID exists under the root and that the root is a FrameLayout.
 */
public final class FragmentLoginV2Binding {

  /**
   * Checks the views in a fixed order and stops at the first one absent. id is set before each
   * lookup, so the exception below names exactly the view that was missing. A layout missing
   * several views reports only the earliest in this order.
   */
  public static FragmentLoginV2Binding bind(final View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.authDockBar;
      FrameLayout authDockBar = ViewFinder.findChildView(rootView, R.ViewIds.authDockBar);
      if (authDockBar == null) {
        break missingId;
      }

      id = R.ViewIds.authForm;
      LinearLayout authForm = ViewFinder.findChildView(rootView, R.ViewIds.authForm);
      if (authForm == null) {
        break missingId;
      }

      id = R.ViewIds.btnGoogleSignIn;
      MaterialButton btnGoogleSignIn = ViewFinder.findChildView(rootView, R.ViewIds.btnGoogleSignIn);
      if (btnGoogleSignIn == null) {
        break missingId;
      }

      id = R.ViewIds.btnLogin;
      MaterialButton btnLogin = ViewFinder.findChildView(rootView, R.ViewIds.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.ViewIds.cbRememberMe;
      AppCompatCheckBox cbRememberMe = ViewFinder.findChildView(rootView, R.ViewIds.cbRememberMe);
      if (cbRememberMe == null) {
        break missingId;
      }

      id = R.ViewIds.etEmail;
      TextInputEditText etEmail = ViewFinder.findChildView(rootView, R.ViewIds.etEmail);
      if (etEmail == null) {
        break missingId;
      }

      id = R.ViewIds.etPassword;
      TextInputEditText etPassword = ViewFinder.findChildView(rootView, R.ViewIds.etPassword);
      if (etPassword == null) {
        break missingId;
      }

      id = R.ViewIds.orDivider;
      LinearLayout orDivider = ViewFinder.findChildView(rootView, R.ViewIds.orDivider);
      if (orDivider == null) {
        break missingId;
      }

      id = R.ViewIds.rootScroll;
      NestedScrollView rootScroll = ViewFinder.findChildView(rootView, R.ViewIds.rootScroll);
      if (rootScroll == null) {
        break missingId;
      }

      id = R.ViewIds.rowRecoverAccount;
      LinearLayout rowRecoverAccount = ViewFinder.findChildView(rootView, R.ViewIds.rowRecoverAccount);
      if (rowRecoverAccount == null) {
        break missingId;
      }

      id = R.ViewIds.rowRememberForgot;
      LinearLayout rowRememberForgot = ViewFinder.findChildView(rootView, R.ViewIds.rowRememberForgot);
      if (rowRememberForgot == null) {
        break missingId;
      }

      id = R.ViewIds.tilEmail;
      TextInputLayout tilEmail = ViewFinder.findChildView(rootView, R.ViewIds.tilEmail);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.ViewIds.tilPassword;
      TextInputLayout tilPassword = ViewFinder.findChildView(rootView, R.ViewIds.tilPassword);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.ViewIds.trustLine;
      LinearLayout trustLine = ViewFinder.findChildView(rootView, R.ViewIds.trustLine);
      if (trustLine == null) {
        break missingId;
      }

      id = R.ViewIds.tvForgotPassword;
      TextView tvForgotPassword = ViewFinder.findChildView(rootView, R.ViewIds.tvForgotPassword);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.ViewIds.tvRecoverAccount;
      TextView tvRecoverAccount = ViewFinder.findChildView(rootView, R.ViewIds.tvRecoverAccount);
      if (tvRecoverAccount == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, and only after every
      // child lookup has succeeded.
      FrameLayout rootLayout = (FrameLayout) rootView;
      return new FragmentLoginV2Binding();
    }
    // Reached only through a break, because the block always returns on success. getResourceName
    // turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  public static FragmentLoginV2Binding inflate(final LayoutInflater layoutInflater) {
    View root = layoutInflater.inflate(R.layout.fragment_login_v2, null, false);
    return bind(root);
  }
}
