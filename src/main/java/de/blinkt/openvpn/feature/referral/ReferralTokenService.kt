package de.blinkt.openvpn.feature.referral

import android.content.Context
import session.SessionManager2

/**
 * The referral share link: the share page with the code of whoever shares it. A signed-in account
 * shares its own id; a signed-out install shares its share identity (ReferralShareIdentity), which
 * the backend knows from the device registration. Null when a signed-in account's profile is not
 * stored yet.
 */
object ReferralTokenService {
    private const val SHARE_PREFIX = "https://account.service.example/share/"

    fun generateShareUrl(context: Context): String? {
        SessionManager2.init(context)
        val session = SessionManager2.current()
        val code = if (session.isLoggedIn()) {
            session.getUser()?.id?.takeIf { it.isNotBlank() }
        } else {
            ReferralShareIdentity.get(context)
        }
        return code?.let { SHARE_PREFIX + it }
    }
}
