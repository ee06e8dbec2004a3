// SupportConversationViewModel's lines that wait: the voice player (app.playback.PlaybackController of
// this version, with onMessage, release and state; PlaybackStopped), the media cache that the
// downloads use, the read mark by conversation key (w0.markReadByKey, ReadRequest, SubmitFailed) and the
// media download errors (AttachError). This file is on left-out.txt; each piece goes back at the
// place named.

// imports
import app.media.MediaCache

// imports
import de.blinkt.openvpn.feature.support.voice.PlaybackState

// imports
import app.playback.PlaybackController
import app.playback.PlaybackStopped

// imports
import w0.markReadByKey

// imports
import app.support5.ReadRequest
import app.support5.SubmitFailed

// constructor, after replyTicketId
    private val media: MediaCache,
    private val player: PlaybackController,

// init, at its start
        player.onMessage = ::onPlayback

// members, after init
    suspend fun markRead(): Boolean {
        // A known ticket id is preferred over the conversation key.
        val ticketId = replyTicketId
        if (ticketId != null) {
            return repository.markTicketRead(ticketId) is ApiSuccess
        }
        val key = conversationKey ?: return false
        val result = repository.markReadByKey(key, ReadRequest())
        // Any result other than SubmitFailed or NotQueued counts as success.
        return !(result is SubmitFailed || result is NotQueued)
    }

    override fun onCleared() {
        player.release()
        // Resetting to stopped and detaching the callback keeps the released controller from
        // updating a cleared model.
        player.state.value = PlaybackStopped
        player.onMessage = null
    }

// members, before keyForFile
    private fun onPlayback(playback: PlaybackState) {
        _state.value = _state.value.copy(playback = playback)
    }

    fun putMessageDownloadError(messageId: String, error: AttachError?) {
        _state.update { current ->
            val nextErrors = if (error == null) {
                // A null error removes the entry for this message.
                current.mediaErrorById - messageId
            } else {
                current.mediaErrorById + (messageId to error)
            }
            current.copy(mediaErrorById = nextErrors)
        }
    }
