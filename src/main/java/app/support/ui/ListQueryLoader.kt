/*
 * Runs one repository call picked by whichever id is set and reports the outcome as an event on
 * the view model's channel.
 */
package app.support.ui

import app.support.ResultFailure
import app.support.ResultSuccess

import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel

internal suspend fun SupportListViewModel.listQueryLoader(ticketId: String?, tagId: String?) {
    when {
        // A non-null ticketId wins, and the result decides between DELETED and DELETE_FAILED.
        ticketId != null -> when (val result = repo.ensureTicketReady(checkNotNull(ticketId))) {
            is ResultSuccess -> eventChannel.send(LoadOption.DELETED)
            is ResultFailure -> eventChannel.send(LoadOption.DELETE_FAILED)
        }

        // This branch runs only when ticketId is null, and it sends DELETED whatever refreshTicket
        // returns. With both ids null, nothing is sent.
        tagId != null -> {
            repo.refreshTicket(checkNotNull(tagId))
            eventChannel.send(LoadOption.DELETED)
        }
    }
}
