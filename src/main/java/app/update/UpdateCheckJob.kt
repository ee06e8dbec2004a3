/*
 * Runs the feature flag check on the IO dispatcher, sets the activity's fields from its result and
 * the loaded release info, then renders the current update state once.
 */
package app.update

import app.support2.AppUtils
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UpdateCheckJob(updateActivity: AppUpdateActivity) {
    val enabled = withContext(Dispatchers.IO) { FeatureFlagCheck(updateActivity) }
    updateActivity.K = false
    updateActivity.L = enabled == null
    updateActivity.J = AppUtils.loadReleaseInfo(updateActivity)

    // Render the current state; the state flow outlives this screen.
    updateActivity.k(UpdateInstaller.updateStateFlow.value)
}
