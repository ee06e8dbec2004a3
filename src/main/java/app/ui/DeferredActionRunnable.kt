package app.ui

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.PopupWindow
import app.auth.ui.ImeScrollHandler
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R

/** Runs one of several deferred actions, selected by [kind]; kind 21 scrolls the sign-in form's focused field into view, kind 22 opens the system VPN settings, 26 dismisses the coachmark popup. */
class DeferredActionRunnable : Runnable {
    val kind: Int
    /**
     * The payload type is fixed by kind. A mismatched payload throws ClassCastException on its
     * cast.
     */
    val payload: Any?

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            21 -> {
                val task = payload as ImeScrollHandler
                if (task.active) {
                    task.scrollFocusedIntoView()
                }
            }
            22 -> {
                val activity = payload as Activity
                // startActivity can throw when no activity handles the VPN settings intent. That
                // case shows an error toast instead of crashing.
                runCatching { activity.startActivity(Intent(Settings.ACTION_VPN_SETTINGS)) }
                    .onFailure {
                        VmpToast.show(activity,
                            activity.getString(R.string.killswitch_alwayson_unavailable),
                            VmpToastType.ERROR)
                    }
            }
            26 -> {
                val popup = payload as PopupWindow
                if (popup.isShowing) {
                    // A failed dismissal is ignored
                    runCatching { popup.dismiss() }
                }
            }
        }
    }
}
