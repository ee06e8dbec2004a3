/*
 * Validates an inflated profile screen by confirming that several dozen required child views are
 * present with the expected classes and that the root is a ScrollView. It then returns a binding
 * that holds only the theme swatch view. bind walks the IDs in a fixed sequence inside a labeled
 * block; a null lookup breaks out with id pointing at the absent view, and the code after the
 * block raises a NullPointerException naming it. The root cast sits partway through the sequence,
 * so the error a broken layout produces depends on where its first fault falls. inflate builds the
 * layout without a parent and hands it to bind.
 */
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
import androidx.viewbinding.ViewBindings;


/**
 * Every other view that bind looks up is dropped after its check, and no root is stored, so an
 * instance offers no route to them.
 */
public final class FragmentProfileBinding {

  /**
   * The view found under R.id.vThemeSwatch. When built through bind it is never null.
   */
  public final View themeSwatch;

  /**
   * Public, so an instance can also be made without any checks; then themeSwatch is whatever the
   * caller passes, including null.
   */
  public FragmentProfileBinding(final View themeSwatch) {
    this.themeSwatch = themeSwatch;
  }

  /**
   * Lookups skip rootView itself and search only its descendants, so the root's own ID never
   * satisfies a check. Each result is cast to the declared type at assignment. A view found under
   * the right ID but of an unrelated class therefore fails with ClassCastException instead of the
   * missing-view message.
   */
  public static FragmentProfileBinding bind(final View rootView) {
    int id;
    missingId: {
      // Every check below follows the same pattern: set id, look up, break out on null. Setting id
      // first matters; if the two lines were swapped, a failure would report the previous view's
      // ID.
      id = R.id.barChart;
      LineChart barChart = ViewBindings.findChildViewById(rootView, R.id.barChart);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.btnAccountHistory;
      LinearLayout btnAccountHistory = ViewBindings.findChildViewById(rootView, R.id.btnAccountHistory);
      if (btnAccountHistory == null) {
        break missingId;
      }

      id = R.id.btnAchievement;
      LinearLayout btnAchievement = ViewBindings.findChildViewById(rootView, R.id.btnAchievement);
      if (btnAchievement == null) {
        break missingId;
      }

      id = R.id.btnAppThemeColor;
      LinearLayout btnAppThemeColor = ViewBindings.findChildViewById(rootView, R.id.btnAppThemeColor);
      if (btnAppThemeColor == null) {
        break missingId;
      }

      // The view under btnAppUpdate must be a SweepBorderTextView or a subclass of it; a plain
      // TextView under this ID fails the cast.
      id = R.id.btnAppUpdate;
      SweepBorderTextView btnAppUpdate = ViewBindings.findChildViewById(rootView, R.id.btnAppUpdate);
      if (btnAppUpdate == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      LinearLayout btnChangePassword = ViewBindings.findChildViewById(rootView, R.id.btnChangePassword);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      LinearLayout btnDeleteAccount = ViewBindings.findChildViewById(rootView, R.id.btnDeleteAccount);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnFamilySharing;
      LinearLayout btnFamilySharing = ViewBindings.findChildViewById(rootView, R.id.btnFamilySharing);
      if (btnFamilySharing == null) {
        break missingId;
      }

      id = R.id.btnFontSize;
      LinearLayout btnFontSize = ViewBindings.findChildViewById(rootView, R.id.btnFontSize);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.id.btnGetPremium;
      MaterialButton btnGetPremium = ViewBindings.findChildViewById(rootView, R.id.btnGetPremium);
      if (btnGetPremium == null) {
        break missingId;
      }

      id = R.id.btnHelpCenter;
      LinearLayout btnHelpCenter = ViewBindings.findChildViewById(rootView, R.id.btnHelpCenter);
      if (btnHelpCenter == null) {
        break missingId;
      }

      id = R.id.btnLeaderboard;
      LinearLayout btnLeaderboard = ViewBindings.findChildViewById(rootView, R.id.btnLeaderboard);
      if (btnLeaderboard == null) {
        break missingId;
      }

      // btnLogin, btnLogout and btnSignup are typed as Button, so any Button subclass passes.
      // btnGetPremium and btnPlanManage, by contrast, must be MaterialButton.
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, R.id.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, R.id.btnLogout);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPlanManage;
      MaterialButton btnPlanManage = ViewBindings.findChildViewById(rootView, R.id.btnPlanManage);
      if (btnPlanManage == null) {
        break missingId;
      }

      id = R.id.btnReferFriend;
      LinearLayout btnReferFriend = ViewBindings.findChildViewById(rootView, R.id.btnReferFriend);
      if (btnReferFriend == null) {
        break missingId;
      }

      id = R.id.btnResetConnection;
      LinearLayout btnResetConnection = ViewBindings.findChildViewById(rootView, R.id.btnResetConnection);
      if (btnResetConnection == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      LinearLayout btnSettings = ViewBindings.findChildViewById(rootView, R.id.btnSettings);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnSignup;
      Button btnSignup = ViewBindings.findChildViewById(rootView, R.id.btnSignup);
      if (btnSignup == null) {
        break missingId;
      }

      // The three card checks accept CardView or its subclasses; another container under these IDs
      // fails the cast rather than the null check.
      id = R.id.cardAutoConnect;
      CardView cardAutoConnect = ViewBindings.findChildViewById(rootView, R.id.cardAutoConnect);
      if (cardAutoConnect == null) {
        break missingId;
      }

      id = R.id.cardIxroLix;
      CardView cardIxroLix = ViewBindings.findChildViewById(rootView, R.id.cardIxroLix);
      if (cardIxroLix == null) {
        break missingId;
      }

      id = R.id.cardSecurityScore;
      CardView cardSecurityScore = ViewBindings.findChildViewById(rootView, R.id.cardSecurityScore);
      if (cardSecurityScore == null) {
        break missingId;
      }

      id = R.id.cardSubscriptionPlan;
      LinearLayout cardSubscriptionPlan = ViewBindings.findChildViewById(rootView, R.id.cardSubscriptionPlan);
      if (cardSubscriptionPlan == null) {
        break missingId;
      }

      id = R.id.currentStreakCircle;
      TextView currentStreakCircle = ViewBindings.findChildViewById(rootView, R.id.currentStreakCircle);
      if (currentStreakCircle == null) {
        break missingId;
      }

      id = R.id.ivAutoConnect;
      ImageView ivAutoConnect = ViewBindings.findChildViewById(rootView, R.id.ivAutoConnect);
      if (ivAutoConnect == null) {
        break missingId;
      }

      id = R.id.ivIxroLix;
      ImageView ivIxroLix = ViewBindings.findChildViewById(rootView, R.id.ivIxroLix);
      if (ivIxroLix == null) {
        break missingId;
      }

      id = R.id.ivSecurityScore;
      ImageView ivSecurityScore = ViewBindings.findChildViewById(rootView, R.id.ivSecurityScore);
      if (ivSecurityScore == null) {
        break missingId;
      }

      id = R.id.layoutAccountSection;
      LinearLayout layoutAccountSection = ViewBindings.findChildViewById(rootView, R.id.layoutAccountSection);
      if (layoutAccountSection == null) {
        break missingId;
      }

      id = R.id.layoutPlanText;
      LinearLayout layoutPlanText = ViewBindings.findChildViewById(rootView, R.id.layoutPlanText);
      if (layoutPlanText == null) {
        break missingId;
      }

      id = R.id.layoutUnauthenticated;
      LinearLayout layoutUnauthenticated = ViewBindings.findChildViewById(rootView, R.id.layoutUnauthenticated);
      if (layoutUnauthenticated == null) {
        break missingId;
      }

      id = R.id.layoutVpnStreak;
      LinearLayout layoutVpnStreak = ViewBindings.findChildViewById(rootView, R.id.layoutVpnStreak);
      if (layoutVpnStreak == null) {
        break missingId;
      }

      // The four mk views only need to be ImageView instances.
      id = R.id.mkAuto;
      ImageView mkAuto = ViewBindings.findChildViewById(rootView, R.id.mkAuto);
      if (mkAuto == null) {
        break missingId;
      }

      id = R.id.mkIxrolix;
      ImageView mkIxrolix = ViewBindings.findChildViewById(rootView, R.id.mkIxrolix);
      if (mkIxrolix == null) {
        break missingId;
      }

      id = R.id.mkUpdate;
      ImageView mkUpdate = ViewBindings.findChildViewById(rootView, R.id.mkUpdate);
      if (mkUpdate == null) {
        break missingId;
      }

      id = R.id.mkVpn;
      ImageView mkVpn = ViewBindings.findChildViewById(rootView, R.id.mkVpn);
      if (mkVpn == null) {
        break missingId;
      }

      // pbPlanTimeLeft must be a LinearProgressIndicator or a subclass, a narrower requirement
      // than the plain ProgressBar demanded for securityRing further down.
      id = R.id.pbPlanTimeLeft;
      LinearProgressIndicator pbPlanTimeLeft = ViewBindings.findChildViewById(rootView, R.id.pbPlanTimeLeft);
      if (pbPlanTimeLeft == null) {
        break missingId;
      }

      id = R.id.profileInfoSection;
      LinearLayout profileInfoSection = ViewBindings.findChildViewById(rootView, R.id.profileInfoSection);
      if (profileInfoSection == null) {
        break missingId;
      }

      // The root cast runs in the middle of the checks, not after them. If a view before this
      // point is missing, the NullPointerException comes first. If the root is not a ScrollView,
      // ClassCastException is thrown here even when rowPlan or a later view is also missing.
      // Moving this line changes which error a faulty layout reports.
      ScrollView rootScroll = (ScrollView) rootView;

      // Checks from here on run only once the root is known to be a ScrollView.
      id = R.id.rowPlan;
      LinearLayout rowPlan = ViewBindings.findChildViewById(rootView, R.id.rowPlan);
      if (rowPlan == null) {
        break missingId;
      }

      id = R.id.securityHeroCard;
      LinearLayout securityHeroCard = ViewBindings.findChildViewById(rootView, R.id.securityHeroCard);
      if (securityHeroCard == null) {
        break missingId;
      }

      id = R.id.securityRing;
      ProgressBar securityRing = ViewBindings.findChildViewById(rootView, R.id.securityRing);
      if (securityRing == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, R.id.tvAppVersion);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAutoConnect;
      TextView tvAutoConnect = ViewBindings.findChildViewById(rootView, R.id.tvAutoConnect);
      if (tvAutoConnect == null) {
        break missingId;
      }

      id = R.id.tvBarChartEndDate;
      TextView tvBarChartEndDate = ViewBindings.findChildViewById(rootView, R.id.tvBarChartEndDate);
      if (tvBarChartEndDate == null) {
        break missingId;
      }

      id = R.id.tvBarChartStartDate;
      TextView tvBarChartStartDate = ViewBindings.findChildViewById(rootView, R.id.tvBarChartStartDate);
      if (tvBarChartStartDate == null) {
        break missingId;
      }

      id = R.id.tvCurrentStreak;
      TextView tvCurrentStreak = ViewBindings.findChildViewById(rootView, R.id.tvCurrentStreak);
      if (tvCurrentStreak == null) {
        break missingId;
      }

      id = R.id.tvIxroLix;
      TextView tvIxroLix = ViewBindings.findChildViewById(rootView, R.id.tvIxroLix);
      if (tvIxroLix == null) {
        break missingId;
      }

      // tvEmail is checked after tvIxroLix, not in name order. If both tvEmail and
      // tvLongestConnection are missing, the error names tvEmail because it comes first here.
      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, R.id.tvEmail);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvLongestConnection;
      TextView tvLongestConnection = ViewBindings.findChildViewById(rootView, R.id.tvLongestConnection);
      if (tvLongestConnection == null) {
        break missingId;
      }

      id = R.id.tvMaxStreak;
      TextView tvMaxStreak = ViewBindings.findChildViewById(rootView, R.id.tvMaxStreak);
      if (tvMaxStreak == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, R.id.tvProfile);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvSecurityRingScore;
      TextView tvSecurityRingScore = ViewBindings.findChildViewById(rootView, R.id.tvSecurityRingScore);
      if (tvSecurityRingScore == null) {
        break missingId;
      }

      id = R.id.tvSecurityScore;
      TextView tvSecurityScore = ViewBindings.findChildViewById(rootView, R.id.tvSecurityScore);
      if (tvSecurityScore == null) {
        break missingId;
      }

      id = R.id.tvSecurityStatus;
      TextView tvSecurityStatus = ViewBindings.findChildViewById(rootView, R.id.tvSecurityStatus);
      if (tvSecurityStatus == null) {
        break missingId;
      }

      id = R.id.tvSubscription;
      TextView tvSubscription = ViewBindings.findChildViewById(rootView, R.id.tvSubscription);
      if (tvSubscription == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionCardSubtitle;
      TextView tvSubscriptionCardSubtitle = ViewBindings.findChildViewById(rootView, R.id.tvSubscriptionCardSubtitle);
      if (tvSubscriptionCardSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionCardTitle;
      TextView tvSubscriptionCardTitle = ViewBindings.findChildViewById(rootView, R.id.tvSubscriptionCardTitle);
      if (tvSubscriptionCardTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeConnected;
      TextView tvTimeConnected = ViewBindings.findChildViewById(rootView, R.id.tvTimeConnected);
      if (tvTimeConnected == null) {
        break missingId;
      }

      // Declared as a plain View, so any view class passes; in this method it is the only check
      // with no type requirement beyond View.
      id = R.id.vThemeSwatch;
      View vThemeSwatch = ViewBindings.findChildViewById(rootView, R.id.vThemeSwatch);
      if (vThemeSwatch == null) {
        break missingId;
      }

      // Only the swatch reaches the binding; every other reference goes out of scope here.
      return new FragmentProfileBinding(vThemeSwatch);
    }
    // Reached only via break. If, say, tvProfile is absent, every check before it has passed, id
    // equals R.id.tvProfile, and getResourceName yields its package:id/tvProfile name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentProfileBinding inflate(final LayoutInflater layoutInflater) {
    // With a null parent and attachToRoot false, inflate returns the unattached top view of
    // fragment_profile, so bind sees exactly the layout's own root.
    View root = layoutInflater.inflate(R.layout.fragment_profile, null, false);
    return bind(root);
  }
}
