/*
 * Binds the feedback fix button layout, whose root is a single MaterialButton. bind throws
 * NullPointerException with the message rootView for a null view, and ClassCastException for a
 * view of another type.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;

public final class SupportFeedbackFixButtonBinding {
  public static SupportFeedbackFixButtonBinding bind(View view) {
    if (view != null) {
      // The root view must be a MaterialButton.
      MaterialButton rootView = (MaterialButton)view;
      return new SupportFeedbackFixButtonBinding(); 
    }
    throw new NullPointerException("rootView");
  }

  public static SupportFeedbackFixButtonBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.support_feedback_fix_button, null, false));
  }
}
