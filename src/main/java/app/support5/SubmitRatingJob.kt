/*
 * Sends the text and the rating, wrapped in a RatingRequest, through the API's rateTicket call.
 */
package app.support5

import app.support4.SupportApi
import de.blinkt.openvpn.feature.support.api.dto.RatingRequest
import de.blinkt.openvpn.feature.support.api.dto.SupportRating

class SubmitRatingJob(private val api: SupportApi,
    private val text: String,
    private val rating: SupportRating) {
    suspend fun invokeSuspend() = api.rateTicket(text, RatingRequest(rating))

}
