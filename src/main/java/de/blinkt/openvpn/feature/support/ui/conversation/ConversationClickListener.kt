/*
 * Handles clicks on the conversation screen, where the integer action passed in decides what each
 * click does. Every click first gets a haptic confirm, then goes to one branch: navigate back,
 * open the delete popup, show the attach menu, ensure a load job, confirm cancelling, send the
 * reply, rate up or down, or, for any other number, open a new composer. The send branch reads the
 * fragment's reply state, draft text and voice recording. It marks the view model state as sending
 * before it launches sendReply in the view model scope.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import app.dispatch.SupportHelper
import app.startup.SupportRouter
import app.support.list.AnalyticsTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Click handlers of the conversation screen, chosen by [action].
internal class SupportConversationClickListener(
    private val fragment: SupportConversationFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This runs before the action is chosen, so every action gets the feedback, including
        // unknown ones.
        performHapticConfirm(v)
        when (action) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                val popup = PopupMenu(fragment.requireContext(), v)
                popup.menu.add(0, 1, 0, R.string.support_list_delete)
                popup.setOnMenuItemClickListener(RecordPermissionListener(fragment))
                popup.show()
            }
            // Nothing happens when attachMenu is null, and the clicked view must not be null. A
            // photo can be added only while there are no photos and no video yet.
            2 ->
                fragment.attachMenu?.let { menu ->
                    menu.showAttachMenu(
                        anchor = v!!,
                        canAddPhoto = fragment.replyState.let { it.photos.isEmpty() && it.video == null },
                        photoCount = fragment.replyState.photos.size,
                        hasVideo = fragment.replyState.video != null,
                    )
                }
            3 -> fragment.viewModel.ensureLoadJob()
            4 -> {
                // requireContext throws when the fragment is detached, so the dialog is skipped in
                // that case.
                if (fragment.isAdded) {
                    VmpDialog.with(fragment.requireContext())
                        .destructive()
                        .title(R.string.support_conv_cancel_title)
                        .message(R.string.support_conv_cancel_message)
                        .positive(
                            R.string.support_conv_cancel_sending,
                            ConversationRunnable(fragment, 1)
                        )
                        .negative(R.string.support_conv_keep_sending)
                        .show()
                }
            }

            5 -> {
                val recording = fragment.voiceRecorder?.takeRecording()
                // This is saved before the checks below, so it changes even when nothing ends up
                // being sent.
                fragment.lastSentReply = fragment.replyState
                val viewModel = fragment.viewModel
                val text = fragment.draftText
                val photos = fragment.replyState.photos
                val video = fragment.replyState.video
                val state = viewModel.mutableState.value
                // A send already in progress makes the tap do nothing.
                if (!state.sending) {
                    val trimmed = text.trim()
                    // Example: blank text "  " trims to empty and there is no attachment, but a
                    // failed reply that can be retried makes resend true, so the send still runs.
                    val resend = state.hasFailedReply && state.canRetry
                    val hasAttachment = !(recording == null && photos.isEmpty() && video == null)
                    if (trimmed.isNotEmpty() || hasAttachment || resend) {
                        // sending is set before the coroutine starts, so a second tap in between
                        // stops at the check above.
                        viewModel.mutableState.update { it.copy(sending = true, sendError = null) }
                        viewModel.viewModelScope.launch {
                            viewModel.sendReply(trimmed, hasAttachment, recording, photos, video, resend)
                        }
                    }
                }
            }
            6 -> fragment.submitRating(SupportRating.UP)
            7 -> fragment.submitRating(SupportRating.DOWN)
            else -> {
                AnalyticsTracker.trackUiTap("support_new_conversation", null)
                SupportRouter.replaceFragment(fragment, SupportHelper.newSupportComposer())
            }
        }
    }

    /**
     * Feedback is skipped for a null view or when haptics are turned off. A SecurityException is
     * logged inside runCatching, so a failure while logging is also swallowed.
     */
    private fun performHapticConfirm(view: View?) {
        if (view != null && view.isHapticFeedbackEnabled) {
            try {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            } catch (e: SecurityException) {
                runCatching {
                    FirebaseCrashlytics.getInstance()
                        .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)")
                }
            } catch (e: Exception) {
                // Haptic feedback is optional; other failures are ignored.
            }
        }
    }
}
