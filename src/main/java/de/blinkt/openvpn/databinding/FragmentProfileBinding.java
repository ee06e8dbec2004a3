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
   * The view found under R.id.vThemeSwatch. When built through bind it is never null.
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
      id = R.id.barChart;
      LineChart barChart = ViewFinder.findChildView(rootView, R.id.barChart);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.btnAccountHistory;
      LinearLayout btnAccountHistory = ViewFinder.findChildView(rootView, R.id.btnAccountHistory);
      if (btnAccountHistory == null) {
        break missingId;
      }

      id = R.id.btnAchievement;
      LinearLayout btnAchievement = ViewFinder.findChildView(rootView, R.id.btnAchievement);
      if (btnAchievement == null) {
        break missingId;
      }

      id = R.id.btnAppThemeColor;
      LinearLayout btnAppThemeColor = ViewFinder.findChildView(rootView, R.id.btnAppThemeColor);
      if (btnAppThemeColor == null) {
        break missingId;
      }

      // Declared as a SweepBorderTextView, not a button class, despite the btn prefix.
      id = R.id.btnAppUpdate;
      SweepBorderTextView btnAppUpdate = ViewFinder.findChildView(rootView, R.id.btnAppUpdate);
      if (btnAppUpdate == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      LinearLayout btnChangePassword = ViewFinder.findChildView(rootView, R.id.btnChangePassword);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      LinearLayout btnDeleteAccount = ViewFinder.findChildView(rootView, R.id.btnDeleteAccount);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnFamilySharing;
      LinearLayout btnFamilySharing = ViewFinder.findChildView(rootView, R.id.btnFamilySharing);
      if (btnFamilySharing == null) {
        break missingId;
      }

      id = R.id.btnFontSize;
      LinearLayout btnFontSize = ViewFinder.findChildView(rootView, R.id.btnFontSize);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.id.btnGetPremium;
      MaterialButton btnGetPremium = ViewFinder.findChildView(rootView, R.id.btnGetPremium);
      if (btnGetPremium == null) {
        break missingId;
      }

      id = R.id.btnHelpCenter;
      LinearLayout btnHelpCenter = ViewFinder.findChildView(rootView, R.id.btnHelpCenter);
      if (btnHelpCenter == null) {
        break missingId;
      }

      id = R.id.btnLeaderboard;
      LinearLayout btnLeaderboard = ViewFinder.findChildView(rootView, R.id.btnLeaderboard);
      if (btnLeaderboard == null) {
        break missingId;
      }

      // Same ID name as the login screen's button, but declared here as a plain Button. Lookups
      // are scoped to rootView, so the two layouts do not interfere.
      id = R.id.btnLogin;
      Button btnLogin = ViewFinder.findChildView(rootView, R.id.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewFinder.findChildView(rootView, R.id.btnLogout);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPlanManage;
      MaterialButton btnPlanManage = ViewFinder.findChildView(rootView, R.id.btnPlanManage);
      if (btnPlanManage == null) {
        break missingId;
      }

      id = R.id.btnReferFriend;
      LinearLayout btnReferFriend = ViewFinder.findChildView(rootView, R.id.btnReferFriend);
      if (btnReferFriend == null) {
        break missingId;
      }

      id = R.id.btnResetConnection;
      LinearLayout btnResetConnection = ViewFinder.findChildView(rootView, R.id.btnResetConnection);
      if (btnResetConnection == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      LinearLayout btnSettings = ViewFinder.findChildView(rootView, R.id.btnSettings);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnSignup;
      Button btnSignup = ViewFinder.findChildView(rootView, R.id.btnSignup);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.cardAutoConnect;
      CardView cardAutoConnect = ViewFinder.findChildView(rootView, R.id.cardAutoConnect);
      if (cardAutoConnect == null) {
        break missingId;
      }

      id = R.id.cardIxroLix;
      CardView cardIxroLix = ViewFinder.findChildView(rootView, R.id.cardIxroLix);
      if (cardIxroLix == null) {
        break missingId;
      }

      id = R.id.cardSecurityScore;
      CardView cardSecurityScore = ViewFinder.findChildView(rootView, R.id.cardSecurityScore);
      if (cardSecurityScore == null) {
        break missingId;
      }

      // Declared as a LinearLayout despite the card prefix, unlike the CardView entries above.
      id = R.id.cardSubscriptionPlan;
      LinearLayout cardSubscriptionPlan = ViewFinder.findChildView(rootView, R.id.cardSubscriptionPlan);
      if (cardSubscriptionPlan == null) {
        break missingId;
      }

      id = R.id.currentStreakCircle;
      TextView currentStreakCircle = ViewFinder.findChildView(rootView, R.id.currentStreakCircle);
      if (currentStreakCircle == null) {
        break missingId;
      }

      id = R.id.ivAutoConnect;
      ImageView ivAutoConnect = ViewFinder.findChildView(rootView, R.id.ivAutoConnect);
      if (ivAutoConnect == null) {
        break missingId;
      }

      id = R.id.ivIxroLix;
      ImageView ivIxroLix = ViewFinder.findChildView(rootView, R.id.ivIxroLix);
      if (ivIxroLix == null) {
        break missingId;
      }

      id = R.id.ivSecurityScore;
      ImageView ivSecurityScore = ViewFinder.findChildView(rootView, R.id.ivSecurityScore);
      if (ivSecurityScore == null) {
        break missingId;
      }

      id = R.id.layoutAccountSection;
      LinearLayout layoutAccountSection = ViewFinder.findChildView(rootView, R.id.layoutAccountSection);
      if (layoutAccountSection == null) {
        break missingId;
      }

      id = R.id.layoutPlanText;
      LinearLayout layoutPlanText = ViewFinder.findChildView(rootView, R.id.layoutPlanText);
      if (layoutPlanText == null) {
        break missingId;
      }

      id = R.id.layoutUnauthenticated;
      LinearLayout layoutUnauthenticated = ViewFinder.findChildView(rootView, R.id.layoutUnauthenticated);
      if (layoutUnauthenticated == null) {
        break missingId;
      }

      id = R.id.layoutVpnStreak;
      LinearLayout layoutVpnStreak = ViewFinder.findChildView(rootView, R.id.layoutVpnStreak);
      if (layoutVpnStreak == null) {
        break missingId;
      }

      id = R.id.mkAuto;
      ImageView mkAuto = ViewFinder.findChildView(rootView, R.id.mkAuto);
      if (mkAuto == null) {
        break missingId;
      }

      id = R.id.mkIxrolix;
      ImageView mkIxrolix = ViewFinder.findChildView(rootView, R.id.mkIxrolix);
      if (mkIxrolix == null) {
        break missingId;
      }

      id = R.id.mkUpdate;
      ImageView mkUpdate = ViewFinder.findChildView(rootView, R.id.mkUpdate);
      if (mkUpdate == null) {
        break missingId;
      }

      id = R.id.mkVpn;
      ImageView mkVpn = ViewFinder.findChildView(rootView, R.id.mkVpn);
      if (mkVpn == null) {
        break missingId;
      }

      id = R.id.pbPlanTimeLeft;
      LinearProgressIndicator pbPlanTimeLeft = ViewFinder.findChildView(rootView, R.id.pbPlanTimeLeft);
      if (pbPlanTimeLeft == null) {
        break missingId;
      }

      id = R.id.profileInfoSection;
      LinearLayout profileInfoSection = ViewFinder.findChildView(rootView, R.id.profileInfoSection);
      if (profileInfoSection == null) {
        break missingId;
      }

      // This root-type check sits between profileInfoSection and rowPlan, not at the end. A root
      // that is not a ScrollView throws ClassCastException before rowPlan and the IDs after it are
      // checked. A missing view earlier in the order is still reported first.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.rowPlan;
      LinearLayout rowPlan = ViewFinder.findChildView(rootView, R.id.rowPlan);
      if (rowPlan == null) {
        break missingId;
      }

      id = R.id.securityHeroCard;
      LinearLayout securityHeroCard = ViewFinder.findChildView(rootView, R.id.securityHeroCard);
      if (securityHeroCard == null) {
        break missingId;
      }

      id = R.id.securityRing;
      ProgressBar securityRing = ViewFinder.findChildView(rootView, R.id.securityRing);
      if (securityRing == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewFinder.findChildView(rootView, R.id.tvAppVersion);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAutoConnect;
      TextView tvAutoConnect = ViewFinder.findChildView(rootView, R.id.tvAutoConnect);
      if (tvAutoConnect == null) {
        break missingId;
      }

      id = R.id.tvBarChartEndDate;
      TextView tvBarChartEndDate = ViewFinder.findChildView(rootView, R.id.tvBarChartEndDate);
      if (tvBarChartEndDate == null) {
        break missingId;
      }

      id = R.id.tvBarChartStartDate;
      TextView tvBarChartStartDate = ViewFinder.findChildView(rootView, R.id.tvBarChartStartDate);
      if (tvBarChartStartDate == null) {
        break missingId;
      }

      id = R.id.tvCurrentStreak;
      TextView tvCurrentStreak = ViewFinder.findChildView(rootView, R.id.tvCurrentStreak);
      if (tvCurrentStreak == null) {
        break missingId;
      }

      id = R.id.tvIxroLix;
      TextView tvIxroLix = ViewFinder.findChildView(rootView, R.id.tvIxroLix);
      if (tvIxroLix == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewFinder.findChildView(rootView, R.id.tvEmail);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvLongestConnection;
      TextView tvLongestConnection = ViewFinder.findChildView(rootView, R.id.tvLongestConnection);
      if (tvLongestConnection == null) {
        break missingId;
      }

      id = R.id.tvMaxStreak;
      TextView tvMaxStreak = ViewFinder.findChildView(rootView, R.id.tvMaxStreak);
      if (tvMaxStreak == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      TextView tvProfile = ViewFinder.findChildView(rootView, R.id.tvProfile);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvSecurityRingScore;
      TextView tvSecurityRingScore = ViewFinder.findChildView(rootView, R.id.tvSecurityRingScore);
      if (tvSecurityRingScore == null) {
        break missingId;
      }

      id = R.id.tvSecurityScore;
      TextView tvSecurityScore = ViewFinder.findChildView(rootView, R.id.tvSecurityScore);
      if (tvSecurityScore == null) {
        break missingId;
      }

      id = R.id.tvSecurityStatus;
      TextView tvSecurityStatus = ViewFinder.findChildView(rootView, R.id.tvSecurityStatus);
      if (tvSecurityStatus == null) {
        break missingId;
      }

      id = R.id.tvSubscription;
      TextView tvSubscription = ViewFinder.findChildView(rootView, R.id.tvSubscription);
      if (tvSubscription == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionCardSubtitle;
      TextView tvSubscriptionCardSubtitle = ViewFinder.findChildView(rootView, R.id.tvSubscriptionCardSubtitle);
      if (tvSubscriptionCardSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionCardTitle;
      TextView tvSubscriptionCardTitle = ViewFinder.findChildView(rootView, R.id.tvSubscriptionCardTitle);
      if (tvSubscriptionCardTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeConnected;
      TextView tvTimeConnected = ViewFinder.findChildView(rootView, R.id.tvTimeConnected);
      if (tvTimeConnected == null) {
        break missingId;
      }

      // The only lookup whose result is kept. The ID carries a v prefix that the field name drops.
      id = R.id.vThemeSwatch;
      View vThemeSwatch = ViewFinder.findChildView(rootView, R.id.vThemeSwatch);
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
