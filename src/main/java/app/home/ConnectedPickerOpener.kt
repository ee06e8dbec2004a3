/*
 * HomeFragment version of the picker for the connected state. The lock is checked off the main
 * thread, then the fragment is re-checked before any UI.
 */
package app.home

import android.content.Context
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.ProtocolLockPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Connected state: shows the sign-in prompt when locked, otherwise opens the
// protocol selector preset to the connected protocol, or the current one when
// the connected protocol is missing or blank.
internal suspend fun HomeFragment.openconnectedprotocolpicker(ctx: Context) {
    val locked = withContext(Dispatchers.IO) { isConnectedPickerLocked(ctx) }
    if (!isAdded || view == null) return
    if (locked) {
        ProtocolLockPrompt.show(requireActivity(), "picker_connected")
    } else {
        // A connectedProtocol of "  " is blank, so currentProtocol() is used instead. SheetEvent
        // receives this fragment and the value 2 unchanged.
        showProtocolSelector(connectedProtocol?.takeIf { it.isNotBlank() } ?: currentProtocol(), SheetEvent(this,
            2
        ))
    }
}
