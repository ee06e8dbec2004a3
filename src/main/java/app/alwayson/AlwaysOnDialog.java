package app.alwayson;

import android.app.Activity;

import app.auth.ui.ActionRunnable;
import app.ui.DeferredActionRunnable;

import de.blinkt.openvpn.ui.VmpDialog;

import io.securevpn.android.R;
import kotlin.jvm.functions.Function0;

/** Dialog about Always-On VPN with a button to open the settings. */
public abstract class AlwaysOnDialog {

    /**
     * Shows the dialog; {@code onDismiss} runs when it is dismissed, or right
     * away when the activity is finishing or destroyed.
     */
    public static void show(Activity activity, Function0 onDismiss) {
        // A dying activity cannot show a dialog. In that case onDismiss runs at once, so callers
        // can rely on it in both paths.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            VmpDialog.Companion.with(activity).icon(R.drawable.ic_lock).title(R.string.always_on_dialog_title)
                    .message(R.string.always_on_dialog_message)
                    .positive(R.string.always_on_dialog_open_settings, new DeferredActionRunnable(22, activity))
                    .negative(R.string.always_on_dialog_keep, new androidx.media3.ui.AppTaskRunnable(0))
                    .onDismiss(new ActionRunnable(onDismiss, 1)).show();
            // The return keeps onDismiss from running before the dialog is dismissed.
            return;
        }
        onDismiss.invoke();
    }
}
