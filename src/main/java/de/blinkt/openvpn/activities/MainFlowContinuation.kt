/*
 * Runs mainActivityLaunch each time the activity reaches STARTED, cancelling it when it stops.
 */
package de.blinkt.openvpn.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

internal suspend fun MainActivity.mainFlow() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { mainActivityLaunch() }
    }
}
