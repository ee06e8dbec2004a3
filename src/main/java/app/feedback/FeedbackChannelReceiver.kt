/*
 * Collects AppEvents.events, calling cancelPendingFeedbackRetry for each FeedbackContext event and
 * ignoring Failure events.
 */
package app.feedback

import app.events.AppEvents

private suspend fun receiveFeedbackChannel() {
    AppEvents.events.collect {
        when (it) {
            is EventSource.FeedbackContext -> cancelPendingFeedbackRetry()
            is EventSource.Failure -> Unit
        }
    }
}
