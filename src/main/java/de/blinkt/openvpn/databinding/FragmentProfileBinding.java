package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.blinkt.openvpn.ui.SweepBorderTextView;

import io.securevpn.android.R;

import util.ViewFinder;

/**
 * Binding for fragment_profile. Of all the views it checks, it keeps only the theme swatch. Every
 * other lookup exists only to make bind fail at once when the layout lacks that ID.
 */
public final class FragmentProfileBinding {

  /**
   * The view found under R.ViewIds.vThemeSwatch. When built through bind it is never null.
   */
  public final View themeSwatch;

  /**
   * Stores the swatch as given. Calling this directly skips every check that bind performs.
   */
  public FragmentProfileBinding(final View themeSwatch) {
    this.themeSwatch = themeSwatch;
  }

  /**
   * Walks the required IDs in a fixed, mostly alphabetical order and stops at the first missing
   * one. id is updated before each lookup, so the thrown message names that view. Each local's
   * declared type is expected to match the widget class the layout uses for that ID.
   */
  public static FragmentProfileBinding bind(final View rootView) {
    int id;
    missingId: {
      // Declared as a LineChart despite the bar prefix in its name.
      id = R.ViewIds.barChart;
      LineChart barChart = ViewFinder.findChildView(rootView, R.ViewIds.barChart);
      if (barChart == null) {
        break missingId;
      }

      id = R.ViewIds.btnAccountHistory;
      LinearLayout btnAccountHistory = ViewFinder.findChildView(rootView, R.ViewIds.btnAccountHistory);
      if (btnAccountHistory == null) {
        break missingId;
      }

      id = R.ViewIds.btnAchievement;
      LinearLayout btnAchievement = ViewFinder.findChildView(rootView, R.ViewIds.btnAchievement);
      if (btnAchievement == null) {
        break missingId;
      }

      id = R.ViewIds.btnAppThemeColor;
      LinearLayout btnAppThemeColor = ViewFinder.findChildView(rootView, R.ViewIds.btnAppThemeColor);
      if (btnAppThemeColor == null) {
        break missingId;
      }

      // Declared as a SweepBorderTextView, not a button class, despite the btn prefix.
      id = R.ViewIds.btnAppUpdate;
      SweepBorderTextView btnAppUpdate = ViewFinder.findChildView(rootView, R.ViewIds.btnAppUpdate);
      if (btnAppUpdate == null) {
        break missingId;
      }

      id = R.ViewIds.btnChangePassword;
      LinearLayout btnChangePassword = ViewFinder.findChildView(rootView, R.ViewIds.btnChangePassword);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.ViewIds.btnDeleteAccount;
      LinearLayout btnDeleteAccount = ViewFinder.findChildView(rootView, R.ViewIds.btnDeleteAccount);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.ViewIds.btnFamilySharing;
      LinearLayout btnFamilySharing = ViewFinder.findChildView(rootView, R.ViewIds.btnFamilySharing);
      if (btnFamilySharing == null) {
        break missingId;
      }

      id = R.ViewIds.btnFontSize;
      LinearLayout btnFontSize = ViewFinder.findChildView(rootView, R.ViewIds.btnFontSize);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.ViewIds.btnGetPremium;
      MaterialButton btnGetPremium = ViewFinder.findChildView(rootView, R.ViewIds.btnGetPremium);
      if (btnGetPremium == null) {
        break missingId;
      }

      id = R.ViewIds.btnHelpCenter;
      LinearLayout btnHelpCenter = ViewFinder.findChildView(rootView, R.ViewIds.btnHelpCenter);
      if (btnHelpCenter == null) {
        break missingId;
      }

      id = R.ViewIds.btnLeaderboard;
      LinearLayout btnLeaderboard = ViewFinder.findChildView(rootView, R.ViewIds.btnLeaderboard);
      if (btnLeaderboard == null) {
        break missingId;
      }

      // Same ID name as the login screen's button, but declared here as a plain Button. Lookups
      // are scoped to rootView, so the two layouts do not interfere.
      id = R.ViewIds.btnLogin;
      Button btnLogin = ViewFinder.findChildView(rootView, R.ViewIds.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.ViewIds.btnLogout;
      Button btnLogout = ViewFinder.findChildView(rootView, R.ViewIds.btnLogout);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.ViewIds.btnPlanManage;
      MaterialButton btnPlanManage = ViewFinder.findChildView(rootView, R.ViewIds.btnPlanManage);
      if (btnPlanManage == null) {
        break missingId;
      }

      id = R.ViewIds.btnReferFriend;
      LinearLayout btnReferFriend = ViewFinder.findChildView(rootView, R.ViewIds.btnReferFriend);
      if (btnReferFriend == null) {
        break missingId;
      }

      id = R.ViewIds.btnResetConnection;
      LinearLayout btnResetConnection = ViewFinder.findChildView(rootView, R.ViewIds.btnResetConnection);
      if (btnResetConnection == null) {
        break missingId;
      }

      id = R.ViewIds.btnSettings;
      LinearLayout btnSettings = ViewFinder.findChildView(rootView, R.ViewIds.btnSettings);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.ViewIds.btnSignup;
      Button btnSignup = ViewFinder.findChildView(rootView, R.ViewIds.btnSignup);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.ViewIds.cardAutoConnect;
      CardView cardAutoConnect = ViewFinder.findChildView(rootView, R.ViewIds.cardAutoConnect);
      if (cardAutoConnect == null) {
        break missingId;
      }

      id = R.ViewIds.cardIxroLix;
      CardView cardIxroLix = ViewFinder.findChildView(rootView, R.ViewIds.cardIxroLix);
      if (cardIxroLix == null) {
        break missingId;
      }

      id = R.ViewIds.cardSecurityScore;
      CardView cardSecurityScore = ViewFinder.findChildView(rootView, R.ViewIds.cardSecurityScore);
      if (cardSecurityScore == null) {
        break missingId;
      }

      // Declared as a LinearLayout despite the card prefix, unlike the CardView entries above.
      id = R.ViewIds.cardSubscriptionPlan;
      LinearLayout cardSubscriptionPlan = ViewFinder.findChildView(rootView, R.ViewIds.cardSubscriptionPlan);
      if (cardSubscriptionPlan == null) {
        break missingId;
      }

      id = R.ViewIds.currentStreakCircle;
      TextView currentStreakCircle = ViewFinder.findChildView(rootView, R.ViewIds.currentStreakCircle);
      if (currentStreakCircle == null) {
        break missingId;
      }

      id = R.ViewIds.ivAutoConnect;
      ImageView ivAutoConnect = ViewFinder.findChildView(rootView, R.ViewIds.ivAutoConnect);
      if (ivAutoConnect == null) {
        break missingId;
      }

      id = R.ViewIds.ivIxroLix;
      ImageView ivIxroLix = ViewFinder.findChildView(rootView, R.ViewIds.ivIxroLix);
      if (ivIxroLix == null) {
        break missingId;
      }

      id = R.ViewIds.ivSecurityScore;
      ImageView ivSecurityScore = ViewFinder.findChildView(rootView, R.ViewIds.ivSecurityScore);
      if (ivSecurityScore == null) {
        break missingId;
      }

      id = R.ViewIds.layoutAccountSection;
      LinearLayout layoutAccountSection = ViewFinder.findChildView(rootView, R.ViewIds.layoutAccountSection);
      if (layoutAccountSection == null) {
        break missingId;
      }

      id = R.ViewIds.layoutPlanText;
      LinearLayout layoutPlanText = ViewFinder.findChildView(rootView, R.ViewIds.layoutPlanText);
      if (layoutPlanText == null) {
        break missingId;
      }

      id = R.ViewIds.layoutUnauthenticated;
      LinearLayout layoutUnauthenticated = ViewFinder.findChildView(rootView, R.ViewIds.layoutUnauthenticated);
      if (layoutUnauthenticated == null) {
        break missingId;
      }

      id = R.ViewIds.layoutVpnStreak;
      LinearLayout layoutVpnStreak = ViewFinder.findChildView(rootView, R.ViewIds.layoutVpnStreak);
      if (layoutVpnStreak == null) {
        break missingId;
      }

      id = R.ViewIds.mkAuto;
      ImageView mkAuto = ViewFinder.findChildView(rootView, R.ViewIds.mkAuto);
      if (mkAuto == null) {
        break missingId;
      }

      id = R.ViewIds.mkIxrolix;
      ImageView mkIxrolix = ViewFinder.findChildView(rootView, R.ViewIds.mkIxrolix);
      if (mkIxrolix == null) {
        break missingId;
      }

      id = R.ViewIds.mkUpdate;
      ImageView mkUpdate = ViewFinder.findChildView(rootView, R.ViewIds.mkUpdate);
      if (mkUpdate == null) {
        break missingId;
      }

      id = R.ViewIds.mkVpn;
      ImageView mkVpn = ViewFinder.findChildView(rootView, R.ViewIds.mkVpn);
      if (mkVpn == null) {
        break missingId;
      }

      id = R.ViewIds.pbPlanTimeLeft;
      LinearProgressIndicator pbPlanTimeLeft = ViewFinder.findChildView(rootView, R.ViewIds.pbPlanTimeLeft);
      if (pbPlanTimeLeft == null) {
        break missingId;
      }

      id = R.ViewIds.profileInfoSection;
      LinearLayout profileInfoSection = ViewFinder.findChildView(rootView, R.ViewIds.profileInfoSection);
      if (profileInfoSection == null) {
        break missingId;
      }

      // This root-type check sits between profileInfoSection and rowPlan, not at the end. A root
      // that is not a ScrollView throws ClassCastException before rowPlan and the IDs after it are
      // checked. A missing view earlier in the order is still reported first.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.ViewIds.rowPlan;
      LinearLayout rowPlan = ViewFinder.findChildView(rootView, R.ViewIds.rowPlan);
      if (rowPlan == null) {
        break missingId;
      }

      id = R.ViewIds.securityHeroCard;
      LinearLayout securityHeroCard = ViewFinder.findChildView(rootView, R.ViewIds.securityHeroCard);
      if (securityHeroCard == null) {
        break missingId;
      }

      id = R.ViewIds.securityRing;
      ProgressBar securityRing = ViewFinder.findChildView(rootView, R.ViewIds.securityRing);
      if (securityRing == null) {
        break missingId;
      }

      id = R.ViewIds.tvAppVersion;
      TextView tvAppVersion = ViewFinder.findChildView(rootView, R.ViewIds.tvAppVersion);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.ViewIds.tvAutoConnect;
      TextView tvAutoConnect = ViewFinder.findChildView(rootView, R.ViewIds.tvAutoConnect);
      if (tvAutoConnect == null) {
        break missingId;
      }

      id = R.ViewIds.tvBarChartEndDate;
      TextView tvBarChartEndDate = ViewFinder.findChildView(rootView, R.ViewIds.tvBarChartEndDate);
      if (tvBarChartEndDate == null) {
        break missingId;
      }

      id = R.ViewIds.tvBarChartStartDate;
      TextView tvBarChartStartDate = ViewFinder.findChildView(rootView, R.ViewIds.tvBarChartStartDate);
      if (tvBarChartStartDate == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrentStreak;
      TextView tvCurrentStreak = ViewFinder.findChildView(rootView, R.ViewIds.tvCurrentStreak);
      if (tvCurrentStreak == null) {
        break missingId;
      }

      id = R.ViewIds.tvIxroLix;
      TextView tvIxroLix = ViewFinder.findChildView(rootView, R.ViewIds.tvIxroLix);
      if (tvIxroLix == null) {
        break missingId;
      }

      id = R.ViewIds.tvEmail;
      TextView tvEmail = ViewFinder.findChildView(rootView, R.ViewIds.tvEmail);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.ViewIds.tvLongestConnection;
      TextView tvLongestConnection = ViewFinder.findChildView(rootView, R.ViewIds.tvLongestConnection);
      if (tvLongestConnection == null) {
        break missingId;
      }

      id = R.ViewIds.tvMaxStreak;
      TextView tvMaxStreak = ViewFinder.findChildView(rootView, R.ViewIds.tvMaxStreak);
      if (tvMaxStreak == null) {
        break missingId;
      }

      id = R.ViewIds.tvProfile;
      TextView tvProfile = ViewFinder.findChildView(rootView, R.ViewIds.tvProfile);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.ViewIds.tvSecurityRingScore;
      TextView tvSecurityRingScore = ViewFinder.findChildView(rootView, R.ViewIds.tvSecurityRingScore);
      if (tvSecurityRingScore == null) {
        break missingId;
      }

      id = R.ViewIds.tvSecurityScore;
      TextView tvSecurityScore = ViewFinder.findChildView(rootView, R.ViewIds.tvSecurityScore);
      if (tvSecurityScore == null) {
        break missingId;
      }

      id = R.ViewIds.tvSecurityStatus;
      TextView tvSecurityStatus = ViewFinder.findChildView(rootView, R.ViewIds.tvSecurityStatus);
      if (tvSecurityStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubscription;
      TextView tvSubscription = ViewFinder.findChildView(rootView, R.ViewIds.tvSubscription);
      if (tvSubscription == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubscriptionCardSubtitle;
      TextView tvSubscriptionCardSubtitle = ViewFinder.findChildView(rootView, R.ViewIds.tvSubscriptionCardSubtitle);
      if (tvSubscriptionCardSubtitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubscriptionCardTitle;
      TextView tvSubscriptionCardTitle = ViewFinder.findChildView(rootView, R.ViewIds.tvSubscriptionCardTitle);
      if (tvSubscriptionCardTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvTimeConnected;
      TextView tvTimeConnected = ViewFinder.findChildView(rootView, R.ViewIds.tvTimeConnected);
      if (tvTimeConnected == null) {
        break missingId;
      }

      // The only lookup whose result is kept. The ID carries a v prefix that the field name drops.
      id = R.ViewIds.vThemeSwatch;
      View vThemeSwatch = ViewFinder.findChildView(rootView, R.ViewIds.vThemeSwatch);
      if (vThemeSwatch == null) {
        break missingId;
      }

      // Every required view was found; only the swatch is passed to the binding.
      return new FragmentProfileBinding(vThemeSwatch);
    }
    // Reached only through a break. A NullPointerException naming the missing ID, in
    // package:type/name form, leaves bind; a null binding is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates detached with no parent; the caller must attach the returned root.
   */
  public static FragmentProfileBinding inflate(final LayoutInflater layoutInflater) {
    View root = layoutInflater.inflate(R.layout.fragment_profile, null, false);
    return bind(root);
  }
}
