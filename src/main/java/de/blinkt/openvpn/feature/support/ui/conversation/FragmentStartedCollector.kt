/*
 * Runs ConversationCollector2 while the fragment's view is at least started, cancelling it on stop
 * and relaunching it on restart.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class FragmentStartedCollector(private val fragment: SupportConversationFragment) {

    suspend fun run() {
        val owner = fragment.viewLifecycleOwner
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ConversationCollector2(fragment, null).run()
        }
    }
}
