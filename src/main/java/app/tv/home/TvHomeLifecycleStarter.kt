/*
 * Passes the state collection to runOnLifecycleState on the fragment's view lifecycle with
 * STARTED; start suspends as long as that call does.
 */
package app.tv.home

import androidx.lifecycle.Lifecycle
import app.support3.runOnLifecycleState
import de.blinkt.openvpn.tv.TvHomeFragment

class TvHomeLifecycleStarter(private val fragment : TvHomeFragment) {

    suspend fun start(){
        fragment.viewLifecycleOwner.runOnLifecycleState(Lifecycle.State.STARTED) {
            TvHomeStateCollector(fragment).collectState()
        }
    }
}
