/*
 * Submits a rating for the current ticket, and ratingSending is cleared on every path. A missing
 * ticket or a failed call sets ratingFailed. On success, the returned page is applied before
 * RatingSubmitted is sent through eventChannel.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import app.support5.ApiSuccess
import app.support5.FailedResult
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import kotlinx.coroutines.flow.update

internal suspend fun SupportConversationViewModel.submitRating(rating: SupportRating) {
    val target = replyTargetId
    // No ticket to rate: report the rating as failed.
    if (target == null) {
        mutableState.update { it.copy(ratingSending = null, ratingFailed = true) }
        return
    }
    when (val r = ticketManager.submitRating(target, rating)) {
        is ApiSuccess -> {
            applyPage(r.value)
            mutableState.update { it.copy(ratingSending = null) }
            eventChannel.send(ConversationEvent.RatingSubmitted)
        }

        is FailedResult -> {
            mutableState.update { it.copy(ratingSending = null, ratingFailed = true) }
        }
    }
}
