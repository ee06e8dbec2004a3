/*
 * Forwards every PremiumStatusProvider.state emission to an ActivityFlowCollector bound to the
 * activity; run suspends while collection continues.
 */
package app.tv.home

import app.premium.PremiumStatusProvider
import de.blinkt.openvpn.activities.ActivityFlowCollector
import de.blinkt.openvpn.tv.TvActivity

internal class TvStateObserverTask(
    private val activity: TvActivity,
) {
    suspend fun run() {
        PremiumStatusProvider.state.collect(ActivityFlowCollector(8, activity))
    }
}
