/*
 * Launches the initial message load in the view model's scope and returns its Job.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private fun SupportConversationViewModel.loadStateCoroutine(): Job {
    return viewModelScope.launch {
        refreshMessages(initialLoad = true)
    }
}
