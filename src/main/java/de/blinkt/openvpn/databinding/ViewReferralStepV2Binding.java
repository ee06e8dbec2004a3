/*
 * Checks that a referral step view has its icon, connecting line, subtitle and title, and exposes
 * only the line. bind looks these up by ID in that order and throws with the resource name of the
 * first one missing. inflate creates the layout detached and hands it to bind.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * View binding for res/layout/view_referral_step_v2.xml.
 */
public final class ViewReferralStepV2Binding {
  @NonNull
  public final View stepLine;

  public ViewReferralStepV2Binding(@NonNull View stepLine) {
    this.stepLine = stepLine;
  }

  @NonNull
  public static ViewReferralStepV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the returned root is unattached and the caller must add it to a
    // container.
    View view = inflater.inflate(R.layout.view_referral_step_v2, null, false);
    return bind(view);
  }

  @NonNull
  public static ViewReferralStepV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stepIcon;
      ImageView stepIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) break missingId;

      id = R.id.stepLine;
      View stepLine = ViewBindings.findChildViewById(rootView, id);
      if (stepLine == null) break missingId;

      id = R.id.stepSub;
      TextView stepSub = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepSub == null) break missingId;

      id = R.id.stepTitle;
      TextView stepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) break missingId;

      // The root view must be a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;
      // Execution reaches this point only after the cast above succeeds; a root that is not a
      // LinearLayout throws ClassCastException first.
      return new ViewReferralStepV2Binding(stepLine);
    }
    // This runs only after a break, when id still holds the missing view's ID; getResourceName
    // returns a name such as package:id/stepSub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
