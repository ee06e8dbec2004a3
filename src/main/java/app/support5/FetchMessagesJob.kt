/*
 * Fetches the ticket list from the API, passing 50 and 0.
 */
package app.support5

import app.support4.SupportApi

class FetchMessagesJob(private val api: SupportApi) {

    suspend fun invokeSuspend() = api.listTickets(50, 0)
}
