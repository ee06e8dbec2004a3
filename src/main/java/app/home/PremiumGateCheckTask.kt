package app.home

import android.util.Log
import app.premium.PremiumStatusProvider
import de.blinkt.openvpn.feature.home.HomeFragment
import kotlinx.coroutines.delay

/**
 * After a short wait, allows the connect if the local premium bonus is active,
 * otherwise shows the paywall.
 */
internal suspend fun HomeFragment.premiumGateCheckTask(onAllowed: () -> Unit) {
    // Give the local bonus activation time to complete before re-checking.
    delay(2500)
    // The fragment may have been detached during the 2.5 s wait; in that case neither the callback
    // nor the paywall runs.
    if (!isAdded) return
    if (PremiumStatusProvider.getCacheInfo().active) {
        Log.i("HomeFragment", "[VMP][ConnectFlow] PremiumGate(local-only): bonus activated → ALLOW")
        onAllowed()
    } else {
        Log.i("HomeFragment", "[VMP][ConnectFlow] PremiumGate(local-only): activation pending/failed → paywall")
        showPaywall(goPremiumMode = true)
    }
}
