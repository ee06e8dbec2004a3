/*
 * Runs the pending check for the What's New notice on the IO dispatcher, then queues
 * WhatsNewLaunchAction case 0 with PopupGate under "whats_new". It only queues if the activity is
 * still resumed and no prompt has claimed CheckPromptBlock.
 */
package app.update

import androidx.lifecycle.Lifecycle
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.ui.PopupGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * При запуске: в фоне проверяет, нужно ли показать «Что нового», и ставит показ в очередь [PopupGate].
 */
class WhatsNewCheckJob(
    val activity: MainActivity
) {
    suspend fun run() {
        val pending = withContext(Dispatchers.IO, WhatsNewChecker(activity, null) as suspend CoroutineScope.() -> Boolean)
        if (pending && !activity.isFinishing && !activity.isDestroyed
            && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            // The queued action checks this flag again when it runs, because another prompt may
            // claim it while this one waits for PopupGate.
            if (CheckPromptBlock.claimed) {
                return
            }
            PopupGate.INSTANCE.whenFree("whats_new", WhatsNewLaunchAction(activity, 0))
        }
    }
}
