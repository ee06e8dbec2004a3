package feedback

import app.support5.VideoAttachment
import app.support5.VoiceAttachment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.feature.support.api.dto.TicketSource

/** A new ticket to send: its client id, what started it, the message and its attachments. */
data class TicketRequest(
    @JvmField val clientTicketId: String,
    @JvmField val source: TicketSource,
    @JvmField val origin: SupportOrigin?,
    @JvmField val text: String?,
    @JvmField val voice: VoiceAttachment?,
    @JvmField val photos: List<*>,
    @JvmField val video: VideoAttachment?,
    @JvmField val contactEmail: String?,
    @JvmField val replyWanted: Boolean?,
    @JvmField val questionText: String?,
    @JvmField val lastError: String?,
    @JvmField val serverId: String?,
    @JvmField val serverName: String?,
)

/** More content for a ticket already sent under its client id. */
data class PartialTicketRequest(
    @JvmField val text: String?,
    @JvmField val voice: VoiceAttachment?,
    @JvmField val photos: List<*>,
    @JvmField val video: VideoAttachment?,
    @JvmField val replyWanted: Boolean?,
)
