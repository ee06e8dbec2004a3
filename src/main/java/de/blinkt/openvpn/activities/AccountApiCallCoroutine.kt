/*
 * Fetches history from the API; any exception yields null instead.
 */
package de.blinkt.openvpn.activities

import api.ApiClientHolder
import retrofit2.Response

suspend fun accountApiCall(): Response<*>? {
    return runCatching {
        ApiClientHolder.api().getHistory()
    }.getOrNull()
}
