/*
 * Gives typed access to the views of one paywall package row, so callers do not have to look each
 * one up by ID. inflate builds the layout detached from any parent and passes the result to bind.
 * bind finds the six required children in a fixed order and either returns a binding that holds
 * all of them or throws an error naming the first ID it could not find. The fields are final, so a
 * binding always refers to the same views.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * View binding for res/layout/view_paywall_package.xml.
 */
public final class ViewPaywallPackageBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView badgeBestValue;

  @NonNull
  public final View radioIndicator;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubline;

  @NonNull
  public final TextView tvTrial;

  /**
   * Stores the views exactly as given and checks nothing, so a caller that skips bind must pass
   * real views itself.
   */
  public ViewPaywallPackageBinding(@NonNull ConstraintLayout root,
      @NonNull TextView badgeBestValue, @NonNull View radioIndicator,
      @NonNull TextView tvPlanTitle, @NonNull TextView tvPrice, @NonNull TextView tvSubline,
      @NonNull TextView tvTrial) {
    this.root = root;
    this.badgeBestValue = badgeBestValue;
    this.radioIndicator = radioIndicator;
    this.tvPlanTitle = tvPlanTitle;
    this.tvPrice = tvPrice;
    this.tvSubline = tvSubline;
    this.tvTrial = tvTrial;
  }

  @NonNull
  public static ViewPaywallPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root is not attached anywhere and its own
    // layout_ attributes are not applied; the caller must add root to a container.
    View view = inflater.inflate(R.layout.view_paywall_package, null, false);
    return bind(view);
  }

  @NonNull
  public static ViewPaywallPackageBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching, so breaking out of this labelled block
    // leaves id naming the exact view that was missing.
    missingId: {
      id = R.id.badgeBestValue;
      TextView badgeBestValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeBestValue == null) break missingId;

      id = R.id.radioIndicator;
      View radioIndicator = ViewBindings.findChildViewById(rootView, id);
      if (radioIndicator == null) break missingId;

      id = R.id.tvPlanTitle;
      TextView tvPlanTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) break missingId;

      id = R.id.tvPrice;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) break missingId;

      id = R.id.tvSubline;
      TextView tvSubline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubline == null) break missingId;

      id = R.id.tvTrial;
      TextView tvTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) break missingId;

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException even when every
      // child was found.
      return new ViewPaywallPackageBinding((ConstraintLayout) rootView, badgeBestValue,
          radioIndicator, tvPlanTitle, tvPrice, tvSubline, tvTrial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
