package questions

import app.feedback.FeedbackPlace
import app.feedback.FeedbackPlaceCopy
import io.securevpn.android.R

/** The question that the feedback sheet asks at [place]. */
fun feedbackForPlace(place: FeedbackPlace): FeedbackPlaceCopy = FeedbackPlaceCopy(
    place,
    when (place) {
        FeedbackPlace.PREMIUM_ENDED -> R.string.support_feedback_premium_ended_question
        FeedbackPlace.FIRST_CONNECT_FAILED -> R.string.support_feedback_first_connect_failed_question
        FeedbackPlace.CONNECTION_FAILED -> R.string.support_feedback_connection_failed_question
        FeedbackPlace.UPGRADE_CLOSED -> R.string.support_feedback_upgrade_closed_question
        FeedbackPlace.SERVER_HOPPING -> R.string.support_feedback_server_hopping_question
        FeedbackPlace.RENEWAL_OFF -> R.string.support_feedback_renewal_off_question
        FeedbackPlace.CONNECTION_DROPPED -> R.string.support_feedback_connection_dropped_question
        FeedbackPlace.SHORT_SESSIONS -> R.string.support_feedback_short_sessions_question
    },
    emptyList<Any>(),
)
