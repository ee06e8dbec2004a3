/*
 * Each premium status emission, whatever its value, triggers updateSignedOutState on the activity.
 */
package app.tv

import de.blinkt.openvpn.tv.TvActivity
import app.premium.PremiumStatusProvider

/**
 * Collects the premium status for as long as the caller runs.
 */
internal suspend fun TvActivity.TvAuthStateJob() {
    PremiumStatusProvider.state
        .collect { _ -> updateSignedOutState() }
}
