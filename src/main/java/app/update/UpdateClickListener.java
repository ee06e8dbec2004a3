package app.update;

import android.view.View;

import de.blinkt.openvpn.utils.update.AppUpdateActivity;

/**
 * Click handler that forwards a click to AppUpdateActivity.onAction with the UpdateAction given at
 * construction. Both branches of the switch make the same call, so mode does not change the
 * outcome.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final int mode;
    public final AppUpdateActivity activity;
    public final app.update.UpdateAction UpdateAction;

    public UpdateClickListener(AppUpdateActivity appUpdateActivity, app.update.UpdateAction updateAction, int i) {
        this.mode = i;
        this.activity = appUpdateActivity;
        this.UpdateAction = updateAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                int i = AppUpdateActivity.$stable;
                this.activity.onAction(this.UpdateAction);
                return;
            default:
                int i2 = AppUpdateActivity.$stable;
                this.activity.onAction(this.UpdateAction);
                return;
        }
    }
}
