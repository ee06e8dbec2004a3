/*
 * Turns the support conversation's view model flows into screen updates. A collector's mode picks
 * between redrawing from a ConversationUi snapshot and reacting to a one-shot ConversationEvent.
 * renderConversation builds the title and list rows, submits them to the adapter, then sets the
 * footer's visibility, send error, upload progress, rating buttons and a one-time analytics view
 * event. handleEvent clears the sent reply draft and deletes its temp files on an IO coroutine,
 * shows toasts and accessibility announcements, and leaves the screen or opens the video player.
 * renderConversation does nothing without both bindings, and handleEvent does nothing without a
 * context.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import android.view.View
import androidx.core.os.bundleOf
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import app.dispatch.GridSampler
import app.shared.Analytics
import app.startup.SupportRouter
import app.support.list.AnsweredItem
import app.support.list.PlaceholderItem
import app.support.list.TextItem
import app.attach.DeleteTempFilesJob
import io.securevpn.android.R
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Collects one of the fragment's flows: UI state for mode 0, one-shot events otherwise. */
internal fun ConversationFlowCollector(
    mode: Int,
    fragment: SupportConversationFragment
): FlowCollector<Any?> = object : FlowCollector<Any?>, FunctionAdapter {
    // The delegate is the fragment method reference for the mode, so two collectors built for the
    // same fragment and mode compare equal and hash alike.
    override fun getFunctionDelegate(): Function<*> = when (mode) {
        0 -> fragment::render
        else -> fragment::onEvent
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            // The casts assume the mode 0 flow carries only ConversationUi and every other flow
            // only ConversationEvent; any other value throws ClassCastException.
            0 -> renderConversation(fragment, value as ConversationUi)
            else -> handleEvent(fragment, value as ConversationEvent)
        }
    }

    // Equality needs both the FlowCollector and FunctionAdapter types plus equal delegates, and
    // hashCode follows the same delegate.
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}

internal fun renderConversation(fragment: SupportConversationFragment, ui: ConversationUi) {
    // A snapshot that arrives while either binding is null is dropped, not queued.
    val binding = fragment.binding ?: return
    val footer = fragment.footerBinding ?: return
    val sendErrorText = footer.csatResult
    val replyWantedSwitch = footer.replyWanted
    val resources = fragment.resources
    val detail = ui.detail
    val sendError = ui.sendError
    val replyWanted = ui.replyWanted
    val media = ui.media
    val load = ui.load
    val items = ui.items
    // Title: first non-blank line the user wrote, else the ticket question, else the kind of the user's last message.
    val titleSource = items.filter { !it.fromTeam }.firstNotNullOfOrNull { item ->
        (item.body as? ConversationBody.Text)?.let {
            // Only text bodies from the user count; for "\n  Hi there \nmore" the empty first line
            // is skipped and the title source is "Hi there".
            it.text.lines().firstNotNullOfOrNull { line ->
                val trimmed = line.trim()
                // ifEmpty turns blank lines into null so that firstNotNullOfOrNull moves on to the
                // next line.
                trimmed.ifEmpty { null }
            }
        }
    }?.let(::TextItem)
        ?: detail?.questionText?.trim()?.ifEmpty { null }?.let(::AnsweredItem)
        ?: when (val body = items.filter { !it.fromTeam }.lastOrNull()?.body) {
            is ConversationBody.Video -> PlaceholderItem.DIVIDER
            is ConversationBody.Photos -> PlaceholderItem.LOADING_FOOTER
            is ConversationBody.Voice -> PlaceholderItem.SPACER
            is ConversationBody.Deleted -> when (body.kind) {
                // Deleted and queued bodies map through their MessageKind to the same placeholders
                // that a video, a photo set or any other message would get.
                MessageKind.VIDEO -> PlaceholderItem.DIVIDER
                MessageKind.IMAGE -> PlaceholderItem.LOADING_FOOTER
                else -> PlaceholderItem.SPACER
            }
            is ConversationBody.Queued -> when (body.kind) {
                MessageKind.VIDEO -> PlaceholderItem.DIVIDER
                MessageKind.IMAGE -> PlaceholderItem.LOADING_FOOTER
                else -> PlaceholderItem.SPACER
            }
            else -> PlaceholderItem.LOADING_HEADER
        }
    // If the resolved title is null, the generic support list title is shown.
    binding.title.text = android.support.v4.media.session.AssortedHelpers.V(resources, titleSource)
        ?: fragment.getString(R.string.support_list_title)
    // The back button appears only once the ticket detail has loaded.
    binding.back.visibility = if (detail != null) View.VISIBLE else View.GONE
    val rows = mutableListOf<Any>()
    // With no items and a load still running, Skeleton(0) and Skeleton(1) stand in for messages.
    if (items.isEmpty() && load == HostOutcome.LOADING) {
        repeat(2) { rows += Skeleton(it) }
    } else {
        items.forEach { item ->
            val remoteUrl = when (val body = item.body) {
                is ConversationBody.Voice -> body.attachment.url
                is ConversationBody.Video -> body.attachment.url
                else -> null
            }
            val remoteUrls = (item.body as? ConversationBody.Photos)?.attachments?.map { attachment -> attachment.url }.orEmpty()
            // Each item becomes one Line row. Voice and video rows look up their single URL in
            // media, and photo rows keep the URLs whose media entry equals
            // UiEventSingleton.stateThree.
            rows += Line(
                item = item,
                uploadError = remoteUrl?.let(media::get),
                loadedImages = remoteUrls.filterTo(mutableSetOf()) { url -> media[url] == UiEventSingleton.stateThree },
                playing = remoteUrl != null && ui.playingUrl == remoteUrl && ui.playing,
                progress = if (remoteUrl != null && ui.playingUrl == remoteUrl && ui.playDurationMs > 0L) {
                    // Only the row whose URL is the playing one gets progress. 15000 ms out of
                    // 60000 gives 0.25, and a zero duration gives 0f instead of a division by
                    // zero.
                    ui.playPositionMs.toFloat() / ui.playDurationMs
                } else {
                    0f
                }
            )
        }
    }
    fragment.conversationAdapter.submitList(rows) {
        // Scrolling is passed as the submitList callback, so it runs after the adapter has taken
        // the new rows.
        fragment.scrollToBottom()
    }
    // The load error shows only while no detail exists, so a failed refresh keeps an already
    // loaded conversation on screen.
    footer.loadError.visibility = if (load == HostOutcome.FAILED && detail == null) View.VISIBLE else View.GONE
    // The reply and closed areas exclude each other, and without detail neither is shown.
    footer.replyArea.visibility = if (detail != null && !ui.isTicketResolved()) View.VISIBLE else View.GONE
    footer.closedArea.visibility = if (detail != null && ui.isTicketResolved()) View.VISIBLE else View.GONE
    replyWantedSwitch.visibility = if (ui.isReplyAvailable()) View.VISIBLE else View.GONE
    // The switch is written only when it disagrees with the state, so a snapshot matching the
    // switch leaves it untouched.
    if (replyWantedSwitch.isChecked != replyWanted) replyWantedSwitch.isChecked = replyWanted
    footer.replyWantedHint.visibility = if (ui.isReplyAvailable() && replyWanted) View.VISIBLE else View.GONE
    sendErrorText.visibility = if (sendError != null) View.VISIBLE else View.GONE
    if (sendError != null) {
        var text = fragment.getString(sendError.messageResId)
        // With a refused kind, the base message is wrapped in the refused format together with the
        // kind's string.
        sendError.refusedKind?.let { kind -> text = fragment.getString(R.string.support_conv_refused_format, fragment.getString(kind), text) }
        sendErrorText.text = text
    }
    fragment.updateSendButton(ui)
    val uploadPercent = ui.uploadPercent
    footer.uploadArea.visibility = if (uploadPercent != null) View.VISIBLE else View.GONE
    if (uploadPercent != null) {
        footer.uploadText.text = fragment.getString(R.string.support_conv_uploading, uploadPercent)
        // The upload area is visible only while uploadPercent is non-null, and the bar animates to
        // the new value.
        footer.uploadProgress.setProgressCompat(uploadPercent, true)
    }
    // viewLogged limits the view event to one per fragment and only once detail exists. The origin
    // falls back to "unknown", and runCatching keeps an analytics failure from breaking the
    // render.
    if (!fragment.viewLogged && detail != null) {
        fragment.viewLogged = true
        val params = mapOf("origin" to (detail.source?.wire ?: "unknown"))
        runCatching { Analytics.logEvent("support_conversation_page_viewed", params) }
    }
    val currentFooter = fragment.footerBinding!!
    val replyAttach = currentFooter.replyAttach
    val replyVoice = currentFooter.replyVoice
    val csatNo = currentFooter.csatNo
    // A rating being sent wins over the saved one, so the pressed button is highlighted before the
    // server answers.
    val selected = ui.ratingSending ?: detail?.rating
    val ratingFailed = ui.ratingFailed
    // Here replyVoice is the up rating button and replyAttach the down one, and both stay disabled
    // while a rating is sending.
    fragment.styleBubbleButton(replyVoice, selected == SupportRating.UP)
    fragment.styleBubbleButton(replyAttach, selected == SupportRating.DOWN)
    replyVoice.isEnabled = ui.ratingSending == null
    replyAttach.isEnabled = ui.ratingSending == null
    // The status line shows the failure text in the primary colour after a failed rating, and the
    // thanks text in the secondary colour once any rating is selected.
    csatNo.visibility = if (ratingFailed || selected != null) View.VISIBLE else View.GONE
    csatNo.setText(if (ratingFailed) R.string.support_conv_csat_failed else R.string.support_conv_csat_thanks)
    csatNo.setTextColor(fragment.requireContext().getColor(if (ratingFailed) R.color.textPrimary else R.color.textSecondary))
}

internal fun handleEvent(fragment: SupportConversationFragment, event: ConversationEvent) {
    // Without a context, the event is dropped.
    val context = fragment.context ?: return
    when (event) {
        is ReplyQueued -> {
            fragment.draftStore?.stop()
            fragment.footerBinding?.let { footer ->
                fragment.restoringState = event.keepError
                footer.replyInput.setText("")
                fragment.restoringState = false
                footer.replyPreview.visibility = View.GONE
            }
            fragment.currentText = ""
            // Queued photos and video files are deleted, and they leave replyState. With photos
            // [a,b,c] and drafts [a,b], [c] remains; the video is kept only if it differs from the
            // draft's.
            fragment.draftState?.let { drafts ->
                val queued = drafts.photos + listOfNotNull(drafts.video?.file, drafts.video?.thumbnail)
                if (queued.isNotEmpty()) {
                    // The deletion runs in its own scope, not tied to the fragment, so it can
                    // finish after the screen closes.
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch(block = DeleteTempFilesJob(queued))
                }
                fragment.replyState = fragment.replyState.copy(
                    photos = fragment.replyState.photos - drafts.photos.toSet(),
                    video = fragment.replyState.video.takeIf { it != drafts.video }
                )
            }
            // The draft is cleared before the footer and attachments are refreshed, so both show
            // the emptied reply.
            fragment.draftState = null
            fragment.refreshFooter()
            fragment.refreshAttachments()
            // A success toast, feedback and an accessibility announcement follow only when the
            // event carries an announcement string.
            event.announcement?.let { text ->
                GridSampler.confirmFeedback(fragment.view)
                VmpToast.show(context, text, VmpToastType.SUCCESS)
                fragment.view?.announceForAccessibility(fragment.getString(text))
            }
        }
        CsatSaved -> {
            // No toast is shown here; the thanks text itself appears through renderConversation.
            GridSampler.confirmFeedback(fragment.view)
            fragment.view?.announceForAccessibility(fragment.getString(R.string.support_conv_csat_thanks))
        }
        // A completed delete confirms before leaving, while DeleteLeave leaves silently.
        DeleteDone -> {
            VmpToast.show(context, R.string.support_list_delete_done, VmpToastType.SUCCESS)
            fragment.view?.announceForAccessibility(fragment.getString(R.string.support_list_delete_done))
            fragment.leaveConversation()
        }
        DeleteLeave -> fragment.leaveConversation()
        DeleteFailed -> VmpToast.show(context, R.string.support_list_delete_failed, VmpToastType.ERROR)
        is Announce -> {
            VmpToast.show(context, event.text, VmpToastType.INFO)
            fragment.view?.announceForAccessibility(fragment.getString(event.text))
        }
        is OpenVideo -> SupportRouter.replaceFragment(fragment, SupportVideoPlayerFragment().apply { arguments = bundleOf("url" to event.url) })
    }
}
