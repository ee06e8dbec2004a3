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
    val enabled = withContext(Dispatchers.IO) { FeatureFlagCheck(updateActivity, null).invokeSuspend(Unit) }
    updateActivity.checking = false
    updateActivity.checkFailed = enabled == null
    updateActivity.updateInfo = AppUtils.loadReleaseInfo(updateActivity)

    // Render the current state; the state flow outlives this screen.
    updateActivity.renderState(UpdateInstaller.updateStateFlow.value)
}
