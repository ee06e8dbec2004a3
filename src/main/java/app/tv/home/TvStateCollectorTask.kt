/*
 * Runs TvStateObserverTask only while the activity is at least STARTED, and starts it again each
 * time it returns to STARTED.
 */
package app.tv.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.tv.TvActivity

internal class TvStateCollectorTask(
    private val activity: TvActivity,
) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TvStateObserverTask(activity).run()
        }
    }
}
