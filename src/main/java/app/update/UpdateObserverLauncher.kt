/*
 * Runs the state collector only while the activity is at least started. repeatOnLifecycle cancels
 * it on stop and relaunches it on the next start.
 */
package app.update

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.utils.update.AppUpdateActivity

internal suspend fun UpdateObserverLauncher(updateActivity: AppUpdateActivity) {
    // Observe the current and every later state while the screen is started.
    updateActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        UpdateStateCollector(updateActivity)
    }
}
