/*
 * Turns outbox items into support API calls and maps each result to an UploadOutcome, while
 * recording a verdict in a shared cache under the id passed as cid. Ticket creation, replies,
 * follow-ups and media uploads all funnel into executeRequest. Error responses are classified by
 * resolveFailure, and unusable input ends in queueToOutbox, which reports the error and rejects
 * the item. Media uploads build a multipart request, publish progress under every lock key, run
 * inside the coordinator's guard, and clear those keys in a finally block whether the upload
 * succeeds or not.
 */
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
import app.support5.MediaFilePartFactory.createMediaFilePart as mediaFilePart
import app.support5.ProgressReporter as UploadProgress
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

    /**
     * Singleton cache; each outcome below writes exactly one verdict here.
     */
    val verdicts = ResponseCache.INSTANCE
    val uploads = RequestCoordinator

    suspend fun createTicket(ticket: CreateTicket): UploadOutcome {
        val cid    = ticket.clientTicketId
        val clientRequest = ticket.requestJson
        // A stored request that no longer parses is rejected instead of sent.
        val request = runCatching { SupportJson.INSTANCE.gson.fromJson(clientRequest, CreateTicketRequest::class.java) }
            .getOrNull()
            ?: return queueToOutbox(cid, UnexpectedError(null, listOf("bad_request_json")))
        // The ticketId is null here, so a success without a non-blank server id ends as Defer plus
        // Failed("no_ticket_id").
        return executeRequest(cid, null) { SubmitTicketJob(this, request).invoke() }
    }

    suspend fun sendMessage(email: String, ticket: ReplyWantedTicket): UploadOutcome =
        executeRequest(ticket.id, email) { ReplyMessageJob(this, email).invoke() }

    suspend fun sendFollowUp(email: String, ticket: MessageTicket): UploadOutcome =
        executeRequest(ticket.id, email) { AddMessageJob(this, email, ticket).invoke() }

    /**
     * Example: a 2xx body with ticket id "" is treated as blank, so ticketId is used; if that is
     * also null the item is deferred, not sent.
     */
    suspend fun executeRequest(cid: String, ticketId: String?, block: suspend () -> Response<*>): UploadOutcome = try {
        val response = block()
        if (response.isSuccessful) {
            // The server's ticket id wins; the known ticket id is the fallback.
            val body = response.body() as TicketEnvelopeDto?
            val serverId = body?.ticket?.id?.takeIf { !it.isBlank() }
            val id = serverId ?: ticketId
            if (id != null) {
                verdicts.put(cid, Accepted(id))
                Sent(id)
            } else {
                verdicts.put(cid, VerdictMark.Defer)
                Failed("no_ticket_id")
            }
        } else {
            // Non-2xx responses are parsed into an AppError and classified by resolveFailure.
            resolveFailure(cid, AppUtils.parseApiError(response, false))
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being recorded as a Failed
        // outcome.
        throw e
    } catch (e: Exception) {
        // Any other exception defers the item and fails it with the exception's simple class name,
        // e.g. "IOException".
        verdicts.put(cid, VerdictMark.Defer)
        Failed(e.javaClass.simpleName)
    }

    /** Maps an API error to an outcome and records the verdict for [cid]. */
    fun resolveFailure(cid: String, error: AppError): UploadOutcome = when {
        error.kind == BlockReason.AUTO -> {
            verdicts.put(cid, VerdictMark.Defer)
            // The error's code is appended when present, so code 503 yields the class name plus
            // "_503"; with no code only the name is used.
            Failed(error.javaClass.simpleName + (error.code()?.let { "_${it.toInt()}" } ?: ""))
        }
        // A not-found error marks the item Dead and skips it rather than failing or rejecting.
        error is NotFound || error is NotFoundAlt -> { verdicts.put(cid, VerdictMark.Dead); Skipped }
        else -> queueToOutbox(cid, error)
    }

    /** Reports [error], records it as refused for [cid] and rejects the item. */
    fun queueToOutbox(cid: String, error: AppError): Rejected {
        ViewHelpers.reportClientBug("outbox", error)
        verdicts.put(cid, Refused(error))
        return Rejected(ViewHelpers.describeError(error))
    }

    /** Uploads the files of [ticket]; a missing file rejects the item. */
    suspend fun uploadMedia(ticketId: String, ticket: MediaTicket): UploadOutcome {
        // Progress and cleanup use both ids; distinct() keeps a single key when they are equal.
        val lockKeys = listOfNotNull(ticket.clientTicketId, ticketId).distinct()
        var totalBytes = 0L
        for (path in ticket.getFiles()) {
            // File.length() is 0 for a missing file, so missing files add nothing here; they are
            // caught below.
            totalBytes += File(path as String).length()
        }
        val progress = UploadProgress(totalBytes) { percent -> uploads.setKeysProgress(percent as Int, lockKeys) }
        val duration = ticket.durationSec
        val files = ticket.files.map { File(it as String) }
        // No request is built if the list is empty or any path is not a regular file.
        val request = if (files.isEmpty() || !files.all { it.isFile }) {
            null
        } else {
            // A missing poster is dropped rather than rejecting the whole upload.
            val poster = ticket.posterPath?.let { File(it) }?.takeIf { it.isFile }
            // One counter is handed to every part of this request.
            val sent = Ref.IntRef()
            // Voice and video send only the first file; a null or zero duration becomes 1.
            when (ticket.kind.ordinal) {
                0 -> MediaUploadRequest(
                    MessageKind.VOICE, ticket.id,
                    listOf(mediaFilePart(progress, sent, files.first(), "voice.m4a", "audio/mp4")),
                    ticket.caption, ticket.replyWanted, maxOf(1, duration ?: 1)
                )
                1 -> MediaUploadRequest(
                    MessageKind.IMAGE, ticket.id,
                    files.mapIndexed { index, file ->
                        mediaFilePart(progress, sent, file, "photo_${index + 1}.jpg", "image/jpeg")
                    },
                    ticket.caption, ticket.replyWanted
                )
                2 -> MediaUploadRequest(
                    MessageKind.VIDEO, ticket.id,
                    listOf(mediaFilePart(progress, sent, files.first(), "video.mp4", "video/mp4")),
                    ticket.caption, ticket.replyWanted, maxOf(1, duration ?: 1), ticket.width, ticket.height,
                    poster?.let { mediaFilePart(progress, sent, it, "poster.jpg", "image/jpeg") }
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
        if (request == null) {
            // Rejected under ticket.id, not the client ticket id.
            return queueToOutbox(ticket.id, UnexpectedError(null, listOf("media_file_missing")))
        }
        // Progress starts at 0 for every lock key before the upload runs.
        uploads.setKeysProgress(0, lockKeys)
        try {
            val result = uploads.runGuarded(ticket.clientTicketId) {
                UploadRequestCoroutine(this@SupportRepository2, ticket, ticketId, request).run()
            }
            // Any result other than SyncCompleted from the guard is reported as
            // Failed("cancelled").
            return when (result) {
                is SyncCompleted -> result.result as UploadOutcome
                else -> Failed("cancelled")
            }
        } finally {
            uploads.removeKeys(lockKeys)
        }
    }
}
