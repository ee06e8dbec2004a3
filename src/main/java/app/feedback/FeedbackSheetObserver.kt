package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Emits [Finish] for [entry] on the sheet VM's [FeedbackSheetViewModel.events]. For
 * [FeedbackAction.CHAT_WITH_SUPPORT] it first waits for the VM's pending job, if any.
 */
fun FeedbackSheetObserver(
    lifecycleScope: CoroutineScope,
    entry: FeedbackAction,
    viewModel: FeedbackSheetViewModel,
): Job = lifecycleScope.launch {
    val pending = viewModel.pendingTicket
    // Only chat waits, so ticketId is read after the pending ticket job has finished.
    if (entry == FeedbackAction.CHAT_WITH_SUPPORT && pending != null) {
        pending.join()
    }
    // emit suspends until the events flow accepts the value.
    viewModel.events.emit(Finish(action = entry, ticketId = viewModel.ticketId))
}
