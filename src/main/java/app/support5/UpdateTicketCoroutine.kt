/*
 * Calls the API's ticket update for the key, with an UpdateTicketRequest built from true.
 */
package app.support5

import app.support4.SupportApi

import de.blinkt.openvpn.feature.support.api.dto.UpdateTicketRequest

class UpdateTicketCoroutine(private val key: String
) {

    suspend operator fun invoke(service: SupportApi) = service.updateTicket(key, UpdateTicketRequest(true))
}
