package feedback

import app.error.AppError
import de.blinkt.openvpn.feature.support.api.dto.MessageKind

/**
 * What a support send ([FeedbackSender]) came to: a ticket the backend created, a send that did not
 * finish in time or went out offline (it stays queued), a refusal of one kind of content, or an
 * error.
 */
sealed interface SendResult

/** The backend created the ticket under [ticketId]. */
data class TicketCreated(@JvmField val ticketId: String) : SendResult

/** Outcomes with no data of their own. */
enum class SendOutcomeKind : SendResult {
    TIMEOUT,
    OFFLINE,
}

/** The backend refused the send for [reason]; [kind] names the content it refused, if one. */
data class MessageRefused(@JvmField val reason: AppError, @JvmField val kind: MessageKind?) : SendResult

/** The send failed before it was queued. */
data class SendError(@JvmField val reason: String) : SendResult
