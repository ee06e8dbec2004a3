/*
 * Emits a PromptSignal carrying the view model's ticket id, first joining its pending job when the
 * state is CHAT_WITH_SUPPORT.
 */
package app.milebex

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel

suspend fun collectMileBex(state: PromptState, viewModel: FeedbackSheetViewModel) {
    if (state == PromptState.CHAT_WITH_SUPPORT) {
        viewModel.job?.join()
    }
    viewModel.events.emit(PromptSignal(state, viewModel.ticketId))
}
