/*
 * Wraps the root of include_logout_kill_switch_notice after checking only that it is non-null and
 * is a LinearLayout; no child views are required or held.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.securevpn.android.R;

public final class IncludeLogoutKillSwitchNoticeBinding {
  public IncludeLogoutKillSwitchNoticeBinding() {
  }

  public static IncludeLogoutKillSwitchNoticeBinding bind(View rootView) {
    // A null root is rejected here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    LinearLayout root = (LinearLayout) rootView;
    return new IncludeLogoutKillSwitchNoticeBinding();
  }

  public static IncludeLogoutKillSwitchNoticeBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.include_logout_kill_switch_notice, null, false));
  }
}
