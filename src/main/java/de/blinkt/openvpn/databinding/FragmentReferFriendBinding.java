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

import util.ViewFinder;

/**
 * Binding for fragment_refer_friend. It keeps no references. bind checks the required views and
 * the three included step layouts, then checks that the root is a LinearLayout.
 */
public final class FragmentReferFriendBinding {

  public static FragmentReferFriendBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.btnActivateBonus;
      MaterialButton btnActivateBonus = ViewFinder.findChildView(rootView, R.ViewIds.btnActivateBonus);
      if (btnActivateBonus == null) {
        break missingId;
      }

      id = R.ViewIds.btnCheckBonus;
      MaterialButton btnCheckBonus = ViewFinder.findChildView(rootView, R.ViewIds.btnCheckBonus);
      if (btnCheckBonus == null) {
        break missingId;
      }

      id = R.ViewIds.btnClose;
      FrameLayout btnClose = ViewFinder.findChildView(rootView, R.ViewIds.btnClose);
      if (btnClose == null) {
        break missingId;
      }

      id = R.ViewIds.btnCopyLink;
      ImageButton btnCopyLink = ViewFinder.findChildView(rootView, R.ViewIds.btnCopyLink);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.ViewIds.btnShareReferralLink;
      MaterialButton btnShareReferralLink = ViewFinder.findChildView(rootView, R.ViewIds.btnShareReferralLink);
      if (btnShareReferralLink == null) {
        break missingId;
      }

      id = R.ViewIds.btnShowQr;
      ImageButton btnShowQr = ViewFinder.findChildView(rootView, R.ViewIds.btnShowQr);
      if (btnShowQr == null) {
        break missingId;
      }

      id = R.ViewIds.imgReferralHeroLottie;
      LottieAnimationView imgReferralHeroLottie = ViewFinder.findChildView(rootView, R.ViewIds.imgReferralHeroLottie);
      if (imgReferralHeroLottie == null) {
        break missingId;
      }

      // Each step ID must first exist here and is then bound with ViewReferralStepV2Binding. The
      // steps are checked in the order 1, 2, 3, between imgReferralHeroLottie and tvBonusResult.
      id = R.ViewIds.step1;
      View step1 = ViewFinder.findChildView(rootView, R.ViewIds.step1);
      if (step1 == null) {
        break missingId;
      }
      // Anything thrown by the nested bind leaves this method directly. It bypasses the break and
      // the message built below.
      ViewReferralStepV2Binding bindingStep1 = ViewReferralStepV2Binding.bind(step1);

      id = R.ViewIds.step2;
      View step2 = ViewFinder.findChildView(rootView, R.ViewIds.step2);
      if (step2 == null) {
        break missingId;
      }
      ViewReferralStepV2Binding bindingStep2 = ViewReferralStepV2Binding.bind(step2);

      id = R.ViewIds.step3;
      View step3 = ViewFinder.findChildView(rootView, R.ViewIds.step3);
      if (step3 == null) {
        break missingId;
      }
      ViewReferralStepV2Binding bindingStep3 = ViewReferralStepV2Binding.bind(step3);

      id = R.ViewIds.tvBonusResult;
      TextView tvBonusResult = ViewFinder.findChildView(rootView, R.ViewIds.tvBonusResult);
      if (tvBonusResult == null) {
        break missingId;
      }

      id = R.ViewIds.tvFinePrint;
      TextView tvFinePrint = ViewFinder.findChildView(rootView, R.ViewIds.tvFinePrint);
      if (tvFinePrint == null) {
        break missingId;
      }

      id = R.ViewIds.tvReferralLink;
      TextView tvReferralLink = ViewFinder.findChildView(rootView, R.ViewIds.tvReferralLink);
      if (tvReferralLink == null) {
        break missingId;
      }

      id = R.ViewIds.tvReferralTitle;
      TextView tvReferralTitle = ViewFinder.findChildView(rootView, R.ViewIds.tvReferralTitle);
      if (tvReferralTitle == null) {
        break missingId;
      }

      // Runs last. A root that is not a LinearLayout throws ClassCastException only after every
      // child check has passed.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new FragmentReferFriendBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Null parent and attachToRoot false, so the caller attaches the root.
   */
  public static FragmentReferFriendBinding inflate(final LayoutInflater layoutInflater) {
    View root = layoutInflater.inflate(R.layout.fragment_refer_friend, null, false);
    return bind(root);
  }
}
