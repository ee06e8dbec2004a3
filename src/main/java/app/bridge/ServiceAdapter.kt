/*
 * Bridges the session layer to the app's profile model and paywall screen. Constructing from a
 * Context initializes SessionManager2 with the application context and fixes kind at 2. The
 * companion maps the current session user onto UserProfile and builds paywall launch intents.
 */
package app.bridge

import android.content.Context
import de.blinkt.openvpn.activities.PaywallActivity
import de.blinkt.openvpn.auth2.model.UserProfile
import session.SessionManager2
import android.content.Intent

class ServiceAdapter(val kind: Int) {

    /**
     * SessionManager2 gets the application-wide context rather than whatever context the caller
     * passed.
     */
    constructor(context: Context) : this(2) {
        SessionManager2.init(context.applicationContext)
    }

    companion object {
        var instance: ServiceAdapter? = null

        /** Current session user mapped onto [UserProfile], or null when there is none. */
        fun currentUserProfile(): UserProfile? {
            // With no session user, null is returned immediately.
            val u = SessionManager2.current().getUser() ?: return null
            // The session user supplies only id, email and timestamps, so fullName and googleId
            // become empty strings and pictureUrl is null; updatedAt is reported as lastLogin.
            return UserProfile(
                id = u.id,
                email = u.email,
                fullName = "",
                googleId = "",
                pictureUrl = null,
                createdAt = u.createdAt,
                lastLogin = u.updatedAt
            )
        }

        fun paywallIntent(
            context: Context,
            showReferralAfterClose: Boolean = false,
            clientId: String? = null,
            preAuthMode: Boolean = false,
            entrySource: String? = null
        ): Intent {
            // Extras are added only when set, so paywallIntent(ctx, preAuthMode = true) carries
            // just "pre_auth_mode".
            return Intent(context, PaywallActivity::class.java).apply {
                clientId?.let { putExtra("client_id", it) }
                if (showReferralAfterClose) putExtra("referral_after_close", true)
                if (preAuthMode) putExtra("pre_auth_mode", true)
                entrySource?.let { putExtra("entry_source", it) }
            }
        }
    }
}
