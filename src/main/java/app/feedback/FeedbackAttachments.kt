package app.feedback

import app.attach.AttachmentSelection
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType

/**
 * What the feedback sheet does with a pick of its attachment picker (the sheet's
 * onAttachmentPicked), moved here from the support screens' callbacks (SupportUiCallbacks).
 */
internal object FeedbackAttachments {
    fun onFeedbackAttachmentsChanged(fragment: FeedbackSheetFragment, selection: AttachmentSelection) {
        // A detached fragment ignores the selection entirely, including its error.
        val context = fragment.context ?: return
        val error = selection.error
        val photos = selection.photos
        val video = selection.video
        // An error drops the whole selection; notices are toasted only when there is no error.
        if (error != null) {
            VmpToast.show(context, error, VmpToastType.ERROR, true)
        } else {
            for (notice in selection.notices) {
                VmpToast.show(context, notice as Int, VmpToastType.INFO, true)
            }
            val current = fragment.viewModel.state.value as FeedbackUiState
            // A video replaces all photos. Otherwise new photos are appended to the current ones
            // and capped; 2 kept plus 2 picked leaves the 2 kept and the first new one.
            if (video != null) {
                fragment.viewModel.updateAttachments(emptyList<Any>(), video)
            } else if (photos.isNotEmpty()) {
                // At most three photos are kept.
                fragment.viewModel.updateAttachments((current.photos + photos).take(3), null)
            }
        }
    }
}
