/*
 * Restarts TvAuthStateJob each time the activity reaches STARTED and cancels it when it stops.
 */
package app.tv

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import de.blinkt.openvpn.tv.TvActivity

/**
 * Collects the premium status while the activity is at least started.
 */
internal suspend fun TvActivity.TvStartedCollectJob() {
    repeatOnLifecycle(Lifecycle.State.STARTED) { TvAuthStateJob() }
}
