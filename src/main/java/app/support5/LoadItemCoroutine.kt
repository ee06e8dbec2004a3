/*
 * Sends a delete request for the key through the given API.
 */
package app.support5

import app.support4.SupportApi

class LoadItemCoroutine(private val key: String
) {

    suspend operator fun invoke(service: SupportApi) = service.deleteTicket(key)

}
