package app.alwayson

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import io.securevpn.android.R

/**
 * Surface a user notification when always-on could not bring the connection up.
 * Content text:
 * - SIGN_IN → sign-in copy
 * - otherwise → generic failure copy
 * With lockdown on, a lockdown suffix is appended. Tap opens the app.
 * (showFailureNotification waits in AlwaysOnNotifierPending.kt on HostOutcome and MainActivity.)
 */
internal abstract class AlwaysOnNotifier {
    companion object {
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        /** Says that a disconnect was refused because Always-on VPN is on. */
        fun toast(ctx: Context) {
            Toast.makeText(ctx.applicationContext, R.string.always_on_disconnect_blocked, Toast.LENGTH_LONG).show()
        }
    }
}
