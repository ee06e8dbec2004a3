/*
 * Feeds every update state to an UpdateStateHandler for this screen, starting with the current
 * value.
 */
package app.update

import de.blinkt.openvpn.activities.UpdateStateHandler
import de.blinkt.openvpn.utils.update.AppUpdateActivity

internal suspend fun UpdateStateCollector(updateActivity: AppUpdateActivity) {
    UpdateInstaller.updateStateFlow.collect(UpdateStateHandler(updateActivity))
}
