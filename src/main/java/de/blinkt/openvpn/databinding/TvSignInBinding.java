/*
 * Gathers the sign-in screen's two text fields, three buttons, error text and image into one
 * object with typed, non-null fields. inflate creates the layout detached from any parent and
 * passes its root to bind. bind fetches the seven children in a fixed order and throws, naming the
 * first one that comes back null. Only after every lookup succeeds does it check the root's type
 * and call the constructor. Instances are immutable, and bind also keeps the root, which getRoot
 * returns.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;


import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;

public final class TvSignInBinding {
   @NonNull
   public final EditText tvEmailField;
   @NonNull
   public final AppCompatButton tvForgotButton;
   @NonNull
   public final ImageView tvNewQr;
   @NonNull
   public final EditText tvPasswordField;
   @NonNull
   public final AppCompatButton tvSignInButton;
   @NonNull
   public final TextView tvSignInError;
   @NonNull
   public final AppCompatButton tvSignInHelpButton;

   private LinearLayout rootView;

   /**
    * Arguments are positional, and the three AppCompatButton parameters share one type. Swapping
    * any two of them still compiles but binds the wrong button to the wrong field.
    */
   public TvSignInBinding(@NonNull EditText tvEmailField, @NonNull AppCompatButton tvForgotButton, @NonNull ImageView tvNewQr, @NonNull EditText tvPasswordField, @NonNull AppCompatButton tvSignInButton, @NonNull TextView tvSignInError, @NonNull AppCompatButton tvSignInHelpButton) {
      this.tvEmailField = tvEmailField;
      this.tvForgotButton = tvForgotButton;
      this.tvNewQr = tvNewQr;
      this.tvPasswordField = tvPasswordField;
      this.tvSignInButton = tvSignInButton;
      this.tvSignInError = tvSignInError;
      this.tvSignInHelpButton = tvSignInHelpButton;
   }

   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static TvSignInBinding bind(@NonNull View view) {
      // Tracks the id being looked up so a missing view can be reported by name
      int id = R.id.tvEmailField;
      EditText tvEmailField = (EditText)ViewBindings.findChildViewById(view, R.id.tvEmailField);
      if (tvEmailField != null) {
         id = R.id.tvForgotButton;
         AppCompatButton tvForgotButton = (AppCompatButton)ViewBindings.findChildViewById(view, R.id.tvForgotButton);
         if (tvForgotButton != null) {
            id = R.id.tvNewQr;
            ImageView tvNewQr = (ImageView)ViewBindings.findChildViewById(view, R.id.tvNewQr);
            if (tvNewQr != null) {
               id = R.id.tvPasswordField;
               EditText tvPasswordField = (EditText)ViewBindings.findChildViewById(view, R.id.tvPasswordField);
               if (tvPasswordField != null) {
                  id = R.id.tvSignInButton;
                  AppCompatButton tvSignInButton = (AppCompatButton)ViewBindings.findChildViewById(view, R.id.tvSignInButton);
                  if (tvSignInButton != null) {
                     id = R.id.tvSignInError;
                     // The error text is looked up like the others and must exist in the layout,
                     // even if it is hidden at first. An absent id ends bind with the exception
                     // below.
                     TextView tvSignInError = (TextView)ViewBindings.findChildViewById(view, R.id.tvSignInError);
                     if (tvSignInError != null) {
                        id = R.id.tvSignInHelpButton;
                        AppCompatButton tvSignInHelpButton = (AppCompatButton)ViewBindings.findChildViewById(view, R.id.tvSignInHelpButton);
                        if (tvSignInHelpButton != null) {
                           // The layout root must be a LinearLayout
                           LinearLayout rootView = (LinearLayout)view;
                           // The root is kept on the binding so a caller can reach it through
                           // getRoot.
                           TvSignInBinding binding = new TvSignInBinding(tvEmailField, tvForgotButton, tvNewQr, tvPasswordField, tvSignInButton, tvSignInError, tvSignInHelpButton);
                           binding.rootView = rootView;
                           return binding;
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached when any lookup returned null, with id left at that lookup's value. Example: if
      // both tvNewQr and tvSignInError are absent, the walk stops at tvNewQr, the earlier one, so
      // only that name appears in the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static TvSignInBinding inflate(@NonNull LayoutInflater inflater) {
      // With a null parent and attachToRoot false, the returned root is not attached to anything.
      // The root's layout_ attributes are not resolved against a parent, so the caller must add
      // the view to a container itself.
      return bind(inflater.inflate(R.layout.tv_sign_in, null, false));
   }
}
