/*
 * Handles clicks on the device-limit bottom sheet, with one class serving several buttons told
 * apart by the integer code passed to the constructor. Codes 0 and 1 only dismiss the sheet. Code
 * 2 marks the sheet completed, logs an analytics event and a log line with the view model's
 * unlinked count, posts an empty fragment result under "device_limit_continue" and dismisses. Any
 * other code restarts the view model's flow using the email and password stored in the sheet's
 * arguments.
 */
package app.devicelimit;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.os.Bundle;
import android.view.View;

import app.redact.LogRedactor;
import app.shared.Analytics;
import kotlin.Lazy;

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
        // Every code other than 0, 1 or 2, negative codes included, falls into the default branch.
        switch (action) {
            case 0:
                deviceLimitBottomSheet.dismiss();
                return;
            case 1:
                deviceLimitBottomSheet.dismiss();
                return;
            case 2:
                deviceLimitBottomSheet.completed = true;
                Lazy tracker = Analytics.firebaseLazy;
                Integer unlinkedCount = deviceLimitBottomSheet.viewModel().unlinkedCount.getValue();
                // A null unlinked count is sent as "0", so the event always carries the key; a
                // count of 3 is sent as "3".
                Analytics.logEvent("login_device_limit_continue", MapsKt.mapOf(new Pair("unlinked_count",
                        String.valueOf(unlinkedCount != null ? unlinkedCount : 0))));
                int logLevel = LogRedactor.DEFAULT_LEVEL;
                Integer unlinked = deviceLimitBottomSheet.viewModel().unlinkedCount.getValue();
                LogRedactor.logMessage("UI device-limit sheet → Continue (unlinked="
                        + (unlinked != null ? unlinked : 0) + ")");
                // The empty Bundle carries no data, so the result key alone tells the parent
                // fragment that Continue was pressed.
                deviceLimitBottomSheet.getParentFragmentManager().setFragmentResult("device_limit_continue", new Bundle(0));
                deviceLimitBottomSheet.dismiss();
                return;
            default:
                DeviceLimitViewModel viewModel = deviceLimitBottomSheet.viewModel();
                String value = deviceLimitBottomSheet.requireArguments().getString("arg_email");
                // Missing arguments become empty strings, so start always receives non-null
                // credentials.
                String email = value == null ? "" : value;
                value = deviceLimitBottomSheet.requireArguments().getString("arg_password");
                String pass = value == null ? "" : value;
                // start is called only after started and accessToken are cleared, so it sees the
                // view model as not yet started and holding no token.
                viewModel.started = false;
                viewModel.accessToken = null;
                viewModel.start(viewModel.deviceLimit, email, pass);
                return;
        }
    }
}
