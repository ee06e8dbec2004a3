/*
 * Runs WhatsNewCheck on the IO dispatcher. Only if it finds something, the activity is still alive
 * and resumed, and nothing is suppressed, it queues the popup through PopupGate under "whats_new".
 */
package app.update

import androidx.lifecycle.Lifecycle
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.WhatsNewCallback
import de.blinkt.openvpn.ui.PopupGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WhatsNewPopupJob(activity: MainActivity) {
    val has = withContext(Dispatchers.IO) { WhatsNewCheck(activity) }
    if (has && !activity.isFinishing && !activity.isDestroyed &&
        activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    ) {
        if (suppressed) {
            return
        }
        PopupGate.whenFree("whats_new", WhatsNewCallback(activity))
    }
}
