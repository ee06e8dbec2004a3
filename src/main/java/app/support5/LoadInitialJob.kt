/*
 * Calls the API's getUnread and returns its result unchanged.
 */
package app.support5

import app.support4.SupportApi

class LoadInitialJob(private val api: SupportApi) {

    suspend fun invokeSuspend() = api.getUnread()
}
