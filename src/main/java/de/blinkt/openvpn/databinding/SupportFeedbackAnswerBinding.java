/*
 * Binds the support feedback answer layout, whose root is itself a TextView, so the holder has no
 * fields and bind only checks that the view is non-null and of that type.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.securevpn.android.R;

public final class SupportFeedbackAnswerBinding {
  public static SupportFeedbackAnswerBinding bind(View view) {
    if (view != null) {
      // The root view must be a TextView.
      TextView rootView = (TextView)view;
      return new SupportFeedbackAnswerBinding(); 
    }
    throw new NullPointerException("rootView");
  }

  public static SupportFeedbackAnswerBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.support_feedback_answer, null, false));
  }
}
