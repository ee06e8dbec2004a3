/*
 * Builds a row of the support conversation from one of the ticket's messages.
 */
package app.support3

import app.support5.SupportMessage
import de.blinkt.openvpn.feature.support.ui.conversation.ConvItem
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationItem

/**
 * The row [id] of [message] with [body]. A message may give several rows (its media, then its
 * caption); only the [last] of them carries the message's delivery state, failed and the outbox
 * item to retry or remove, so that it shows once, under the message.
 */
fun conversationItem(
    fromTeam: Boolean,
    pending: Boolean,
    message: SupportMessage,
    id: String,
    body: ConversationItem,
    last: Boolean,
): ConvItem = ConvItem(
    id, fromTeam, body, pending, message.createdAt,
    last && message.failed, if (last) message.outboxItemId else null,
)
