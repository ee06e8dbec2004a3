package callbacks

import de.blinkt.openvpn.activities.MainActionRunnable
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.MainStartupRunnable
import launch.LaunchTracker

/**
 * What MainActivity does when a start animation ends. Kind 3: the splash exit sequence has played,
 * so the start is marked done, the notification primer may be asked for and the home tab is
 * selected. Kind 4: the shader warmup has run, so the activity counts as resumed.
 */
class ActivityCallback(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.splashExitSequence = null
        if (kind == 3) {
            activity.started = true
            activity.window.decorView.post(MainStartupRunnable(activity, 0))
            activity.maybeShowPaywall()
            activity.window.decorView.post(MainActionRunnable(activity, 0))
        } else {
            activity.resumed = true
            if (!activity.notifPrimerPending && activity.initialized && !activity.isColdStartPaywallShown()) {
                LaunchTracker.record("warmup done")
            }
            activity.maybeShowPaywall()
        }
    }
}
