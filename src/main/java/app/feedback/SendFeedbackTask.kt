package app.feedback

import app.support5.VoiceAttachment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The sheet's send, launched by FeedbackClickListener on the view model's scope: [sendFeedback]
 * with the trimmed text, the voice note, the state read at the tap and the reply-wanted flag. The
 * last argument is the continuation slot of the shrinker's coroutine classes.
 */
class SendFeedbackTask(
    private val model: FeedbackSheetViewModel,
    private val text: String?,
    private val voice: VoiceAttachment?,
    private val state: FeedbackUiState,
    private val flag: Boolean?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.sendFeedback(text, voice, state, flag)
}
