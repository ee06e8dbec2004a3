/*
 * Runs one prepared media upload through executeRequest, so its verdict is stored under the
 * draft's id and key serves as the ticket id when the response names none.
 */
package app.support5

import app.outbox.MediaTicket
import app.outbox.UploadOutcome
import de.blinkt.openvpn.feature.support.api.dto.MediaUploadRequest

/**
 * Sends a prepared media upload through [SupportRepository2.executeRequest].
 */
class UploadRequestCoroutine(
    private val api: SupportRepository2,
    private val draft: MediaTicket,
    private val key: String,
    private val request: MediaUploadRequest
) {

    suspend fun run(): UploadOutcome =
        api.executeRequest(draft.id, key) { UploadMediaJob(api, key, request).invoke() }
}
