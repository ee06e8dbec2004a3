package app.support5

import de.blinkt.openvpn.feature.support.api.dto.MediaUploadRequest

// Uploads media for a ticket straight to the support API as a multipart body.
class UploadMediaJob(
    private val repository: SupportRepository2,
    private val ticketId: String,
    private val request: MediaUploadRequest,
) {
    /**
     * The request becomes a multipart body only when the job runs.
     */
    suspend operator fun invoke() = repository.api.uploadMedia(ticketId, request.toMultipartBody())
}
