/*
 * Emits a DraftRemovedEvent carrying this view model's ticketId on events.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel

private suspend fun FeedbackSheetViewModel.collectFeedbackState() {

    events.emit(FeedbackSheetEvent.DraftRemovedEvent(this.ticketId))
}
