/*
 * Starts main-activity startup on the IO dispatcher without waiting for it, then suspends
 * collecting update-badge visibility into an ActionHandler bound to the activity.
 */
package de.blinkt.openvpn.activities

import app.update.ActionHandler
import app.update.UpdateBadge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun launchMainActivity(scope: CoroutineScope, activity: MainActivity) {
    scope.launch(Dispatchers.IO) {
        activity.mainActivityStartup()
    }
    UpdateBadge.badgeVisibleFlow.collect(ActionHandler(activity))
}
