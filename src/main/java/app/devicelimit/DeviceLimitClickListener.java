package app.devicelimit;

import support.ToStringAppender;

import android.os.Bundle;
import android.view.View;

import app.redact.LogRedactor;
import app.shared.Analytics;
import tracking.AnalyticsTracker;

import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet;
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitViewModel;

public final class DeviceLimitClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceLimitBottomSheet sheet;

    public DeviceLimitClickListener(DeviceLimitBottomSheet deviceLimitBottomSheet, int action) {
        this.action = action;
        this.sheet = deviceLimitBottomSheet;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        DeviceLimitBottomSheet deviceLimitBottomSheet = this.sheet;
        // Actions 0 and 1 behave identically. Action 2 records the continue event first, and any
        // other code retries.
        switch (action) {
            case 0:
                deviceLimitBottomSheet.i0();
                return;
            case 1:
                deviceLimitBottomSheet.i0();
                return;
            case 2:
                deviceLimitBottomSheet.S0 = true;
                AnalyticsTracker tracker = Analytics.tracker;
                // A null unlinked count is reported as 0 in both the event and the log line.
                Integer unlinkedCount = deviceLimitBottomSheet.k0().p.d();
                ToStringAppender.recordEvent("unlinked_count",
                        String.valueOf(unlinkedCount != null ? unlinkedCount : 0), "login_device_limit_continue");
                int logLevel = LogRedactor.logLevel;
                Integer unlinked = deviceLimitBottomSheet.k0().p.d();
                LogRedactor.logMessage("UI device-limit sheet → Continue (unlinked="
                        + (unlinked != null ? unlinked : 0) + ")");
                deviceLimitBottomSheet.r().a0("device_limit_continue", new Bundle(0));
                deviceLimitBottomSheet.i0();
                return;
            default:
                DeviceLimitViewModel viewModel = deviceLimitBottomSheet.k0();
                // Missing email or password arguments become empty strings, so the retry always
                // gets non-null values.
                String value = deviceLimitBottomSheet.X().getString("arg_email");
                String email = value == null ? "" : value;
                value = deviceLimitBottomSheet.X().getString("arg_password");
                String pass = value == null ? "" : value;
                // Resets s and q before calling e.
                viewModel.s = false;
                viewModel.q = null;
                viewModel.e(viewModel.r, email, pass);
                return;
        }
    }
}
