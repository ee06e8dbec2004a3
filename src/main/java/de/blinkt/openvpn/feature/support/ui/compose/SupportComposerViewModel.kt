/*
 * The new-ticket screen's model (this is the version SupportComposerFragment calls; the Java
 * SupportComposerViewModel.java beside it is another version and stays out). It keeps the
 * description draft and the attachment tray (the picker's staged photos or video) and sends them,
 * with a recorded voice note, as a new ticket through the support outbox (CreateTicketJob), as the
 * conversation's reply goes through SendReplyJob.
 */
package de.blinkt.openvpn.feature.support.ui.compose

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.attach.AttachmentSelection
import app.attach.AttachmentTrayState
import app.support5.CreateTicketJob
import app.support5.NewTicketDraft
import app.support5.SupportRepositoryLocator
import app.support5.SupportTicketManager
import app.support5.VoiceAttachment
import app.voice.VoiceRecorder
import de.blinkt.openvpn.databinding.FragmentSupportComposerBinding
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SupportComposerViewModel(
    private val repository: SupportTicketManager,
    private val appContext: Context,
) : ViewModel() {

    /** The drafts and the send's progress. */
    data class ComposerState(
        val draft: String = "",
        val sending: Boolean = false,
        val sentTicketId: String? = null,
        val sendFailed: Boolean = false,
        val offline: Boolean = false,
        val tray: AttachmentTrayState = AttachmentTrayState(null, null, 3),
    )

    class State { val flow = MutableStateFlow(ComposerState()) }

    val state = State()
    var started = false

    private var recorder: VoiceRecorder? = null

    /** The screen's voice recorder, made on first use; its takes go under support/drafts. */
    val voiceState: VoiceRecorder
        get() = recorder ?: VoiceRecorder.create(appContext, File(appContext.noBackupFilesDir, "support/drafts"))
            .also { recorder = it }

    fun descriptionDraftChanged(text: String) = state.flow.update { it.copy(draft = text) }

    /** With RECORD_AUDIO granted, the take that asked for it starts. */
    fun onMicPermissionResult(granted: Boolean) {
        if (granted) voiceState.startRecording()
    }

    /** A pick joins the tray (at most three photos, or one video). */
    fun onAttachmentPicked(selection: AttachmentSelection) =
        state.flow.update { it.copy(tray = it.tray.applySelection(selection)) }

    /** The picker's progress while it prepares a pick (a percent), or null once it is done. */
    fun onAttachmentError(percent: Int?) = state.flow.update {
        it.copy(tray = it.tray.run { AttachmentTrayState(photos, video, percent, notices, error) })
    }

    /** The tray's photo at the given index leaves it. */
    fun removePhoto(index: Any?) = state.flow.update { it.copy(tray = it.tray.removePhoto(index as Int)) }

    fun removeVideo() = state.flow.update {
        it.copy(tray = it.tray.run { AttachmentTrayState(photos, null, preparingPercent, notices, error) })
    }

    fun cancelPreparingVideo() = onAttachmentError(null)

    /** Raises or clears the daily-limit flag before the first send. */
    fun load() = repository.scheduleDayRefresh()

    /** Marks the screen offline while no network is up; the ticket then waits in the outbox. */
    fun attachNetwork(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        state.flow.update { it.copy(offline = connectivity?.activeNetwork == null) }
    }

    /** Queues the ticket (the description as its text, the voice take if any) in the outbox. */
    fun send(description: String) {
        state.flow.update { it.copy(sending = true, sendFailed = false) }
        viewModelScope.launch {
            val clientId = UUID.randomUUID().toString()
            val voice = recorder?.currentDraft()?.let { VoiceAttachment(it.durationSeconds(), it.file) }
            val tray = state.flow.value.tray
            val draft = NewTicketDraft(clientId, null, null, description, voice, tray.photos, tray.video,
                repository.contactEmail, null, null, null, null, null, null, 0x2)
            val queued = CreateTicketJob(repository, draft, clientId).invoke()
            state.flow.update {
                if (queued == null) it.copy(sending = false, sendFailed = true)
                else ComposerState(sentTicketId = clientId, offline = it.offline)
            }
        }
    }

    /** Drops the drafts and the voice take. */
    fun discardDraft() {
        recorder?.stop()
        state.flow.update { ComposerState(offline = it.offline) }
    }

    override fun onCleared() {
        recorder?.release()
        recorder = null
    }

    /** Builds the model on the process's tickets repository. */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SupportComposerViewModel(SupportRepositoryLocator.getRepository() as SupportTicketManager, context) as T
    }
}

// The binding's names for the attach button and the tray, as the fragment reads them.
val FragmentSupportComposerBinding.pickAttachment get() = composerBtnAttach
val FragmentSupportComposerBinding.attachmentTray get() = composerAttachTray
