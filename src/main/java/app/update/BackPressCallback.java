package app.update;

import androidx.activity.OnBackPressedCallback;

import de.blinkt.openvpn.utils.update.AppUpdateActivity;

/**
 * Back on the update screen: closes it, except for a required release, which sends the app to the
 * background instead, since the app can't be used without that update.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final AppUpdateActivity activity;

    public BackPressCallback(int kind, AppUpdateActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.isRequired()) {
            activity.moveTaskToBack(true);
        } else {
            activity.onAction(UpdateAction.CLOSE);
        }
    }
}
