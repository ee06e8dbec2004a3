// SupportRepository2's media upload waits here unchanged: its progress (UploadProgress, the
// file parts of MediaFilePartFactory) and the cancellable run of RequestCoordinator are written
// against another version of those classes. This file is on left-out.txt; uploadMedia goes back
// into SupportRepository2 when they come in.
package app.support5

import app.error.AppError
import app.outbox.CreateTicket
import app.outbox.Failed
import app.outbox.MediaTicket
import app.outbox.MessageTicket
import app.outbox.Rejected
import app.outbox.ReplyWantedTicket
import app.outbox.Sent
import app.outbox.Skipped
import app.outbox.UploadOutcome
import app.premium.ViewHelpers
import app.support2.AppUtils
import app.error.AppError.BlockReason
import app.support4.NotFound
import app.support4.NotFoundAlt
import app.support4.SupportApi
import app.support4.UnexpectedError
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest
import de.blinkt.openvpn.feature.support.api.dto.MediaUploadRequest
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.api.dto.SupportJson
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto
import java.io.File
import java.util.concurrent.CancellationException
import retrofit2.Response
import kotlin.jvm.internal.Ref

class SupportRepository2(val api: SupportApi) {

    val uploads = RequestCoordinator.instance

    /** Uploads the files of [ticket]; a missing file rejects the item. */
    suspend fun uploadMedia(ticketId: String, ticket: MediaTicket): UploadOutcome {
        // clientTicketId may be null. distinct keeps a single key when it equals ticketId.
        val lockKeys = listOfNotNull(ticket.clientTicketId, ticketId).distinct()
        var totalBytes = 0L
        // A missing file adds 0 bytes, so the total is still computed before the check below.
        for (path in ticket.allPaths()) {
            totalBytes += File(path).length()
        }
        val progress = UploadProgress(totalBytes) { percent -> uploads.setProgress(percent, lockKeys) }
        val duration = ticket.durationSec
        val files = ticket.paths.map { File(it) }
        // One missing file rejects the whole item. A missing poster only drops the poster.
        val request = if (files.isEmpty() || !files.all { it.isFile }) {
            null
        } else {
            val poster = ticket.posterPath?.let { File(it) }?.takeIf { it.isFile }
            val sent = Ref.IntRef()
            // The branches follow the declaration order of ticket.kind's enum, so reordering it
            // changes the mapping.
            when (ticket.kind.ordinal) {
                0 -> MediaUploadRequest(
                    MessageKind.VOICE, ticket.id,
                    listOf(mediaFilePart(progress, sent, files.first(), "voice.m4a", "audio/mp4")),
                    ticket.caption, ticket.silent, maxOf(1, duration ?: 1)
                )
                1 -> MediaUploadRequest(
                    MessageKind.IMAGE, ticket.id,
                    files.mapIndexed { index, file ->
                        mediaFilePart(progress, sent, file, "photo_${index + 1}.jpg", "image/jpeg")
                    },
                    ticket.caption, ticket.silent
                )
                2 -> MediaUploadRequest(
                    MessageKind.VIDEO, ticket.id,
                    listOf(mediaFilePart(progress, sent, files.first(), "video.mp4", "video/mp4")),
                    ticket.caption, ticket.silent, maxOf(1, duration ?: 1), ticket.width, ticket.height,
                    poster?.let { mediaFilePart(progress, sent, it, "poster.jpg", "image/jpeg") }
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
        if (request == null) {
            // The rejection is recorded under ticket.id, and no progress keys are held yet.
            return queueToOutbox(ticket.id, UnexpectedError(null, listOf("media_file_missing")))
        }
        uploads.setProgress(0, lockKeys)
        try {
            val result = uploads.runCancellable(ticket.clientTicketId) {
                UploadRequestCoroutine(this@SupportRepository2, ticket, ticketId, request).run()
            }
            return when (result) {
                is Completed -> result.value as UploadOutcome
                // A cancelled upload returns Failed("cancelled") instead of throwing.
                Cancelled -> Failed("cancelled")
            }
        } finally {
            // The keys are released on every path after the progress reset, including exceptions.
            uploads.release(lockKeys)
        }
    }
}
