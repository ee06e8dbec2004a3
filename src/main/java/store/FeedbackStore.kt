package store

import app.feedback.FeedbackPlace
import app.feedback.PlaceOffResult
import prefs.PrefsStore
import java.util.concurrent.TimeUnit

/**
 * The feedback prompts' memory in "support_feedback_prefs": when a sheet was last shown (at all and
 * per place, written by PromptShownRecorder) and the places the user asked not to be asked again.
 */
class FeedbackStore(@JvmField val prefs: PrefsStore, private val clock: () -> Long) {

    /** Whether [place] may ask now; the first reason that stops it wins. */
    fun evaluatePlace(place: FeedbackPlace, premium: Boolean): PlaceOffResult {
        if (prefs.sharedPreferences.getBoolean("feedback_prompt_dont_ask." + place.key, false)) {
            return PlaceOffResult.DONT_ASK_AGAIN
        }
        if (shownWithin(prefs.getLong("feedback_prompt_last_shown_at." + place.key))) {
            return PlaceOffResult.ASKED_THIS_PLACE_RECENTLY
        }
        if (shownWithin(prefs.getLong("feedback_prompt_last_shown_at"))) {
            return PlaceOffResult.ASKED_RECENTLY
        }
        if (place.checksPremium && premium) return PlaceOffResult.PREMIUM
        return PlaceOffResult.ALLOW
    }

    /**
     * The user asked not to be asked again when premium ended: the recorded end of the paid premium
     * goes, so no premium-ended prompt follows from it.
     */
    fun onPremiumEndedOptOut() {
        prefs.sharedPreferences.edit().remove("feedback_paid_premium_ended_at").remove("feedback_paid_premium_record_until").apply()
    }

    // Seven days, as the shared cooldown of the prompts; a time in the future counts as not recent.
    private fun shownWithin(at: Long?): Boolean {
        if (at == null) return false
        val elapsed = clock() - at
        return elapsed >= 0 && elapsed < TimeUnit.DAYS.toMillis(7)
    }
}
