/*
 * Validates an inflated referral screen and keeps its LinearLayout root. It also checks three
 * repeated step sections, each through its own binding. bind walks the required IDs in order
 * inside a labeled block; a null lookup breaks out with id set to the absent view. An exception
 * thrown by a nested step bind leaves the method as that binding's own exception. The root cast
 * comes last, after every child and step check.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * Binding for fragment_refer_friend. It keeps only the root view. bind checks the required views and
 * the three included step layouts, then checks that the root is a LinearLayout.
 */
public final class FragmentReferFriendBinding {

  /**
   * Assigned only in bind; an instance created with the implicit public constructor leaves it
   * null, and getRoot returns null.
   */
  private LinearLayout rootView;

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentReferFriendBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.btnActivateBonus;
      MaterialButton btnActivateBonus = ViewBindings.findChildViewById(rootView, R.id.btnActivateBonus);
      if (btnActivateBonus == null) {
        break missingId;
      }

      id = R.id.btnCheckBonus;
      MaterialButton btnCheckBonus = ViewBindings.findChildViewById(rootView, R.id.btnCheckBonus);
      if (btnCheckBonus == null) {
        break missingId;
      }

      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, R.id.btnClose);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCopyLink;
      ImageButton btnCopyLink = ViewBindings.findChildViewById(rootView, R.id.btnCopyLink);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btnShareReferralLink;
      MaterialButton btnShareReferralLink = ViewBindings.findChildViewById(rootView, R.id.btnShareReferralLink);
      if (btnShareReferralLink == null) {
        break missingId;
      }

      id = R.id.btnShowQr;
      ImageButton btnShowQr = ViewBindings.findChildViewById(rootView, R.id.btnShowQr);
      if (btnShowQr == null) {
        break missingId;
      }

      id = R.id.imgReferralHeroLottie;
      LottieAnimationView imgReferralHeroLottie = ViewBindings.findChildViewById(rootView, R.id.imgReferralHeroLottie);
      if (imgReferralHeroLottie == null) {
        break missingId;
      }

      // step1 is looked up as a plain View, so any view class passes this presence check. The view
      // is then handed to ViewReferralStepV2Binding.bind.
      id = R.id.step1;
      View step1 = ViewBindings.findChildViewById(rootView, R.id.step1);
      if (step1 == null) {
        break missingId;
      }
      // The returned binding is not kept; any exception thrown by that call leaves this method
      // before step2 is looked up.
      ViewReferralStepV2Binding bindingStep1 = ViewReferralStepV2Binding.bind(step1);

      id = R.id.step2;
      View step2 = ViewBindings.findChildViewById(rootView, R.id.step2);
      if (step2 == null) {
        break missingId;
      }
      // step2 is looked up only after step1's nested bind has returned normally, and step3 only
      // after this one.
      ViewReferralStepV2Binding bindingStep2 = ViewReferralStepV2Binding.bind(step2);

      id = R.id.step3;
      View step3 = ViewBindings.findChildViewById(rootView, R.id.step3);
      if (step3 == null) {
        break missingId;
      }
      ViewReferralStepV2Binding bindingStep3 = ViewReferralStepV2Binding.bind(step3);

      // A missing text view from here on is reported only if all three step sections passed.
      id = R.id.tvBonusResult;
      TextView tvBonusResult = ViewBindings.findChildViewById(rootView, R.id.tvBonusResult);
      if (tvBonusResult == null) {
        break missingId;
      }

      id = R.id.tvFinePrint;
      TextView tvFinePrint = ViewBindings.findChildViewById(rootView, R.id.tvFinePrint);
      if (tvFinePrint == null) {
        break missingId;
      }

      id = R.id.tvReferralLink;
      TextView tvReferralLink = ViewBindings.findChildViewById(rootView, R.id.tvReferralLink);
      if (tvReferralLink == null) {
        break missingId;
      }

      id = R.id.tvReferralTitle;
      TextView tvReferralTitle = ViewBindings.findChildViewById(rootView, R.id.tvReferralTitle);
      if (tvReferralTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; every child and step check
      // has already passed by this point.
      LinearLayout rootLayout = (LinearLayout) rootView;
      FragmentReferFriendBinding binding = new FragmentReferFriendBinding();
      binding.rootView = rootLayout;
      return binding;
    }
    // Reached only via break. For example, with step3 absent, id is R.id.step3 and the message
    // carries its package:id/step3 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentReferFriendBinding inflate(final LayoutInflater layoutInflater) {
    // Inflated without a parent, so the returned view is the layout's own root, which bind casts
    // to LinearLayout.
    View root = layoutInflater.inflate(R.layout.fragment_refer_friend, null, false);
    return bind(root);
  }
}
