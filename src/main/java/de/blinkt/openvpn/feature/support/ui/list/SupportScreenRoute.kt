/*
 * The screens that the ticket list opens over itself.
 */
package de.blinkt.openvpn.feature.support.ui.list

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.support5.TicketRow
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment

object SupportScreenRoute {
    /** A new ticket's composer, with the five arguments it reads all unset. */
    val NEW_TICKET: Fragment
        get() = SupportComposerFragment().apply {
            arguments = bundleOf("origin" to null, "prefill" to null, "last_error" to null,
                "server_id" to null, "server_name" to null)
        }

    /** The conversation of a ticket, under the argument that SupportConversationFragment reads. */
    fun conversation(conversationId: String?): Fragment =
        SupportConversationFragment().apply { arguments = bundleOf("conversation_id" to conversationId) }
}

/** A row's ticket: its backend id, or its client id while the outbox has not sent it yet. */
internal fun TicketRow.conversationId(): String? = ticketId ?: clientTicketId
