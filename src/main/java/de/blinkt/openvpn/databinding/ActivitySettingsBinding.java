/*
 * Inflates the settings screen and checks, in a fixed order, that its rows, toggles, value labels,
 * scroll view, toolbar and debug stub all exist. inflate builds the tree without a parent and
 * passes it to bind. bind leaves the labeled block at the first absent child and throws with that
 * child's resource name. The root is cast to ConstraintLayout only after every child has been
 * found. A successful call yields a binding whose single field is the divider view.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


/**
 * bind checks twenty-nine children and a ConstraintLayout root, but only dividerSyveTiaFaith is
 * kept as a field. The other checks only decide whether bind succeeds.
 */
public final class ActivitySettingsBinding {
  /**
   * The field is typed as plain View, so any kind of view carrying this ID satisfies it.
   */
  @NonNull
  public final View dividerSyveTiaFaith;

  /**
   * No null check runs here; the non-null guarantee comes only from bind having found the view
   * first.
   */
  public ActivitySettingsBinding(@NonNull View dividerSyveTiaFaith) {
    this.dividerSyveTiaFaith = dividerSyveTiaFaith;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the inflated root unattached and without
    // parent-supplied layout params.
    return bind(inflater.inflate(R.layout.activity_settings, null, false));
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Because id is overwritten before each lookup, a break leaves the failing ID in it; for
    // example, if btnSyveTiaFaith is absent, the fourth check breaks and the message names that ID
    // even though later views were never looked up.
    missingId: {
      id = R.id.btnAlwaysOnVpn;
      // The setting rows are cast to LinearLayout, so changing a row's container type in the
      // layout makes bind throw ClassCastException rather than the missing-view message.
      LinearLayout btnAlwaysOnVpn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAlwaysOnVpn == null) {
        break missingId;
      }

      id = R.id.btnAppearance;
      LinearLayout btnAppearance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAppearance == null) {
        break missingId;
      }

      id = R.id.btnBack;
      // ImageButton extends ImageView, so either class passes this cast.
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSyveTiaFaith;
      LinearLayout btnSyveTiaFaith = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSyveTiaFaith == null) {
        break missingId;
      }

      id = R.id.btnDns;
      LinearLayout btnDns = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDns == null) {
        break missingId;
      }

      id = R.id.btnKillSwitch;
      LinearLayout btnKillSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnKillSwitch == null) {
        break missingId;
      }

      id = R.id.btnLearnMore;
      LinearLayout btnLearnMore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.btnMfa;
      LinearLayout btnMfa = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnMfa == null) {
        break missingId;
      }

      id = R.id.btnSplitTunneling;
      LinearLayout btnSplitTunneling = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSplitTunneling == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      LinearLayout btnTerms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.btnVpnProtocol;
      LinearLayout btnVpnProtocol = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnVpnProtocol == null) {
        break missingId;
      }

      id = R.id.dividerSyveTiaFaith;
      // Unlike the others, this lookup has no cast, so only absence can make it fail.
      View dividerSyveTiaFaith = ViewBindings.findChildViewById(rootView, id);
      if (dividerSyveTiaFaith == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      ScrollView settingsScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.stubDebugSection;
      // A ViewStub removes itself from its parent when inflated, so calling bind on a tree where
      // this stub was already inflated would not find it under this ID and would throw.
      ViewStub stubDebugSection = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stubDebugSection == null) {
        break missingId;
      }

      id = R.id.switchAffiliatePromo;
      // SwitchCompat does not extend the platform Switch, so a platform Switch under any of these
      // toggle IDs fails the cast.
      SwitchCompat switchAffiliatePromo = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchAffiliatePromo == null) {
        break missingId;
      }

      id = R.id.switchSyveTia;
      SwitchCompat switchSyveTia = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchSyveTia == null) {
        break missingId;
      }

      id = R.id.switchHelpImprove;
      SwitchCompat switchHelpImprove = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchHelpImprove == null) {
        break missingId;
      }

      id = R.id.switchKillSwitch;
      SwitchCompat switchKillSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchKillSwitch == null) {
        break missingId;
      }

      id = R.id.switchNotifications;
      SwitchCompat switchNotifications = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchNotifications == null) {
        break missingId;
      }

      id = R.id.switchStreakReminder;
      SwitchCompat switchStreakReminder = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchStreakReminder == null) {
        break missingId;
      }

      id = R.id.switchUnsafeWifi;
      SwitchCompat switchUnsafeWifi = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchUnsafeWifi == null) {
        break missingId;
      }

      id = R.id.switchWeeklyRecap;
      SwitchCompat switchWeeklyRecap = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchWeeklyRecap == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tvAlwaysOnSubtitle;
      TextView tvAlwaysOnSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlwaysOnSubtitle == null) {
        break missingId;
      }

      id = R.id.tvAppearanceValue;
      TextView tvAppearanceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppearanceValue == null) {
        break missingId;
      }

      id = R.id.tvSyveTiaFaithValue;
      TextView tvSyveTiaFaithValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSyveTiaFaithValue == null) {
        break missingId;
      }

      id = R.id.tvDnsValue;
      TextView tvDnsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDnsValue == null) {
        break missingId;
      }

      id = R.id.tvKillSwitchSubtitle;
      TextView tvKillSwitchSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKillSwitchSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSplitTunnelingValue;
      TextView tvSplitTunnelingValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSplitTunnelingValue == null) {
        break missingId;
      }

      // The root is cast only after all twenty-nine child checks, so a root that is not a
      // ConstraintLayout is detected only once every child exists.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivitySettingsBinding(dividerSyveTiaFaith);
    }
    // The failing ID is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
