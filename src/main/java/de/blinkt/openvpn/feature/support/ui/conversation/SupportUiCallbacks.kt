/*
 * Routes events from the support screens (attachment picks, voice playback changes and ticket row
 * taps) into fragment, view-model and recorder state. The attachment handlers work out which
 * earlier files a new selection displaces, delete them on a background coroutine, store the
 * selection and announce its error or first notice. The playback handlers map a RecordingState
 * either onto the conversation's active-playback fields or onto a recorder draft's state machine.
 * Ticket taps pick one action from the row's status and ids, then navigate or queue a resend.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.core.os.bundleOf
import app.attach.AttachmentSelection
import composer.ComposerFiles
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.playback.ErrorKind
import app.playback.Failed
import app.playback.Idle
import app.playback.Paused
import app.playback.PlaybackError
import app.playback.PlaybackPaused
import playback.PlaybackPlaying
import app.playback.Playing
import app.playback.RecordingState
import app.playback.Recorded
import app.playback.VoiceRecorder
import ticketlist.ListAction
import tickets.OutboxStatus
import app.support5.SupportTicketManager
import app.support5.TicketRow

// Callbacks handed to the support screens as function references.
internal object SupportUiCallbacks {
    fun onAttachmentsChanged(fragment: SupportConversationFragment, selection: AttachmentSelection) {
        // Files of the previous selection that the new one replaces are deleted off the UI thread.
        val displaced = fragment.replyState.displacedBy(selection)
        // Displaced photos are joined with the video file and its poster, and null entries are
        // dropped; for example, two photos plus a video with a poster give four files.
        val orphaned = displaced.photos + listOfNotNull(displaced.video?.file, displaced.video?.posterFile)
        if (orphaned.isNotEmpty()) {
            // A new scope is built on each call and no reference to it is kept, so nothing here
            // cancels the deletion when the screen closes.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { orphaned.forEach { it.delete() } }
        }
        // The displaced files above were read from the old replyState, which must happen before
        // this assignment replaces it.
        fragment.replyState = fragment.replyState.withSelection(selection)
        fragment.refreshFooter()
        (selection.error ?: selection.notices.firstOrNull())?.let {
            // An error takes precedence over notices, and only the first notice is spoken; if
            // footerBinding is null, nothing is announced.
            fragment.footerBinding?.attachTray?.announceForAccessibility(fragment.getString(it))
        }
        // This checks the state after the new selection has been applied.
        if (fragment.replyState.isReplyAvailable()) {
            fragment.scrollToBottom()
        }
    }

    /**
     * Maps the voice-note player state into the conversation state: the key of the
     * playing file, whether it plays, and its position and duration.
     */
    fun onVoicePlaybackChanged(model: SupportConversationViewModel, recording: RecordingState) {
        // The key is resolved outside update because update may run its lambda more than once, and
        // the Failed branch records DownloadFailed as a side effect.
        val key = when (recording) {
            is Playing -> model.findKeyForFile(recording.file)
            is Paused -> model.findKeyForFile(recording.file)
            is Failed -> model.findKeyForFile(recording.file)?.also { model.putDownloadState(it, DownloadFailed) }
            Idle -> null
        }
        // Both Failed and Idle fall into else, so a failed file's key is cleared here even though
        // it was looked up above.
        model.mutableState.update { current ->
            when (recording) {
                is Playing -> current.copy(
                    activePlaybackFileKey = key,
                    activePlaying = true,
                    activePositionMs = recording.positionMs,
                    activeDurationMs = recording.durationMs,
                )
                is Paused -> current.copy(
                    activePlaybackFileKey = key,
                    activePlaying = false,
                    activePositionMs = recording.positionMs,
                    activeDurationMs = recording.durationMs,
                )
                else -> current.copy(
                    activePlaybackFileKey = null,
                    activePlaying = false,
                    activePositionMs = 0L,
                    activeDurationMs = 0L,
                )
            }
        }
    }

    fun onComposerAttachmentsChanged(fragment: SupportComposerFragment, selection: AttachmentSelection) {
        val model = fragment.viewModel
        val notices = selection.notices
        val state = model.mutableState
        // The displaced files are computed from the current value before update stores the new
        // selection.
        val displaced = state.value.attachments.displacedBy(selection)
        state.update { it.copy(attachments = it.attachments.withSelection(selection)) }
        val orphaned = displaced.photos + listOfNotNull(displaced.video?.file, displaced.video?.posterFile)
        if (orphaned.isNotEmpty()) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { orphaned.forEach { it.delete() } }
        }
        (selection.error ?: notices.firstOrNull())?.let {
            // If binding is null, the announcement is skipped.
            fragment.binding?.attachTray?.announceForAccessibility(fragment.getString(it))
        }
    }

    fun deleteComposerFile(file: File) {
        // This returns at once, and the deletion runs later in ComposerFiles.scope.
        ComposerFiles.scope.launch { file.delete() }
    }

    fun onTicketClicked(fragment: SupportListFragment, row: TicketRow) {
        val ticketId = row.ticketId
        val clientTicketId = row.clientTicketId
        // Branch order decides ties: a FAILED row with ticketId 7 and clientTicketId "c1" gives
        // RETRY, not OPEN; a row with only a clientTicketId gives OPEN_PENDING.
        val action = when {
            row.status == OutboxStatus.FAILED && clientTicketId != null -> ListAction.RETRY
            ticketId != null -> ListAction.OPEN
            clientTicketId != null -> ListAction.OPEN_PENDING
            else -> ListAction.NONE
        }
        when (action) {
            // The nulls are checked again because the checks in the first when do not carry over
            // into these branches.
            ListAction.OPEN -> if (ticketId != null) {
                val target = SupportConversationFragment()
                target.arguments = bundleOf("ticket_id" to ticketId, "focus_reply" to false)
                fragment.navigateTo(target)
            }
            ListAction.OPEN_PENDING -> if (clientTicketId != null) {
                val target = SupportConversationFragment()
                target.arguments = bundleOf("client_ticket_id" to clientTicketId)
                fragment.navigateTo(target)
            }
            ListAction.RETRY -> {
                val model = fragment.viewModel
                if (clientTicketId != null) {
                    // This cast throws if the repository is not a SupportTicketManager.
                    val manager = model.repository as SupportTicketManager
                    manager.scope.launch { manager.resend(clientTicketId) }
                }
                // The waiting message is announced even when no resend was launched.
                val waiting = fragment.getString(R.string.support_list_state_waiting_to_send)
                fragment.binding?.root?.announceForAccessibility(waiting)
            }
            ListAction.NONE -> Unit
        }
    }

    fun onTicketLongClicked(fragment: SupportListFragment, row: TicketRow) {
        fragment.onRowLongClicked(row)
    }

    /** Mirrors the player state onto the recorded clip's state, if it concerns that clip. */
    fun onClipPlaybackChanged(recorder: VoiceRecorder, recording: RecordingState) {
        // Without a current draft, every playback event is ignored.
        val clip = recorder.currentDraft() ?: return
        val clipFile = clip.file
        val controller = recorder.stateMachine
        when (recording) {
            is Playing -> if (recording.file == clipFile) {
                controller.value = PlaybackPlaying(clip, recording.positionMs)
            }
            is Paused -> if (recording.file == clipFile) {
                controller.value = PlaybackPaused(clip, recording.positionMs)
            }
            Idle -> controller.value = Recorded(clip)
            is Failed -> if (recording.file == clipFile) {
                // The clip file is deleted before the state machine moves to PlaybackError.
                recorder.deleteClip(clipFile)
                controller.value = PlaybackError(ErrorKind.PlaybackFailed)
            }
        }
    }

    fun onFeedbackAttachmentsChanged(fragment: FeedbackSheetFragment, selection: AttachmentSelection) {
        // A detached fragment has no context, so the event is dropped.
        val context = fragment.context ?: return
        val error = selection.error
        val photos = selection.photos
        val video = selection.video
        // With an error, only the error toast is shown; notices are skipped and the form keeps its
        // attachments.
        if (error != null) {
            VmpToast.show(context, error, VmpToastType.ERROR, true)
        } else {
            for (notice in selection.notices) {
                VmpToast.show(context, notice, VmpToastType.INFO, true)
            }
            val current = fragment.viewModel.form.state.value
            // A video replaces every photo. New photos are appended after the existing ones before
            // the cut, so two kept plus two new leave the two old photos and the first new one. A
            // selection with neither photos nor video leaves the form as it was.
            if (video != null) {
                fragment.viewModel.setAttachments(emptyList(), video)
            } else if (photos.isNotEmpty()) {
                // At most three photos are kept.
                fragment.viewModel.setAttachments((current.photos + photos).take(3), null)
            }
        }
    }
}
