/*
 * Asks the user to sign up or log in through a premium-styled VmpDialog, logging a
 * protocol-switch-blocked event with the caller's source. The positive and neutral buttons go
 * through launchSignup and launchLogin. Each logs its own tap event and opens its activity, marked
 * with auth_source protocol_lock.
 */
package de.blinkt.openvpn.ui

import android.app.Activity
import android.content.Intent
import app.shared.Analytics
import de.blinkt.openvpn.activities.LoginV2Activity
import de.blinkt.openvpn.activities.SignupV2Activity
import io.securevpn.android.R

object ProtocolLockPrompt {

    fun show(activity: Activity, source: String) {
        // A finishing or destroyed activity gets neither the analytics event nor the dialog.
        if (activity.isFinishing || activity.isDestroyed) return
        Analytics.logEvent("protocol_switch_blocked_signin", mapOf("source" to source))
        VmpDialog.with(activity)
            .premium()
            .icon(R.drawable.ic_lock)
            .title(R.string.protocol_lock_title)
            .message(R.string.protocol_lock_body)
            .positive(R.string.protocol_lock_signup) { launchSignup(source, activity) }
            .neutral(R.string.protocol_lock_login) { launchLogin(source, activity) }
            .negative(R.string.protocol_lock_dismiss)
            .show()
    }

    /**
     * The caller's source reaches only the analytics event; the started activity receives just the
     * fixed protocol_lock marker.
     */
    private fun launchLogin(source: String, activity: Activity) {
        Analytics.logEvent(
            "protocol_lock_login_tapped",
            mapOf("source" to source),
        )
        activity.startActivity(
            Intent(activity, LoginV2Activity::class.java)
                .putExtra("auth_source", "protocol_lock"),
        )
    }

    private fun launchSignup(source: String, activity: Activity) {
        Analytics.logEvent(
            "protocol_lock_signup_tapped",
            mapOf("source" to source),
        )
        activity.startActivity(
            Intent(activity, SignupV2Activity::class.java)
                .putExtra("auth_source", "protocol_lock"),
        )
    }
}
