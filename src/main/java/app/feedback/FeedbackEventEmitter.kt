/*
 * Collects stateScope.resultFlow and passes each FeedbackResult to the fragment's matching
 * handler. The when covers all six results, and the call suspends until the flow completes or the
 * coroutine is cancelled.
 */
package app.feedback

import app.state.StateScope
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment

internal suspend fun FeedbackSheetFragment.feedbackSubmitFlow(stateScope: StateScope) {
    stateScope.resultFlow.collect {
        when(it) {
            FeedbackResult.SUCCESS -> feedbackSuccess()
            FeedbackResult.FAIL -> feedbackFailed()
            FeedbackResult.EXCEPTION -> feedbackException()
            FeedbackResult.UNKNOWN -> feedbackUnknown()
            FeedbackResult.NOTIFY_FAILED -> feedbackNotifyFailed()
            FeedbackResult.NOTIFY_ERROR -> feedbackNotifyError()
        }
    }
}
