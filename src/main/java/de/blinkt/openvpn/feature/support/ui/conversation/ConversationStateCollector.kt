/*
 * Turns each conversation state into view updates and reacts to one-shot conversation events. The
 * state collector derives a panel title, builds the list rows and submits them to the fragment's
 * adapter. It then updates the footer's composer, refusal, upload and rating controls. The event
 * collector clears input and attachments after a send, shows toasts, announces messages for
 * accessibility, closes the screen or opens the video player. Both collectors read and write
 * fields on the same fragment, and they return without doing anything once its bindings or context
 * are gone.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import app.core.AnalyticsLogger
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import de.blinkt.openvpn.feature.support.api.dto.SupportRating
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import feedback.FeedbackText
import io.securevpn.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import navigation.showScreen
import titles.ConversationTitle
import titles.TitleKind

/**
 * Отвечает за отображение состояния.
 */
internal class ConversationStateCollector(
    private val fragment: SupportConversationFragment,
) : FlowCollector<ConversationUi> {

    /**
     * A state that arrives while either binding is null is dropped, so nothing touches detached
     * views.
     */
    override suspend fun emit(value: ConversationUi) {
        val footer = fragment.footerBinding ?: return
        val binding = fragment.binding ?: return
        val ui = value
        val res = fragment.resources
        val ticket = ui.ticket
        // Hidden items are left out only when choosing the title; the rows below are built from
        // all items.
        val visibleItems = ui.items.filter { !it.hidden }

        // тайтл панели = первая непустая строка текстового сообщения, иначе — тема тикета,
        // иначе — тип последнего видимого сообщения
        val firstAgent = visibleItems.firstNotNullOfOrNull { item ->
            (item.content as? ListContent.Text)?.line?.lines()
                ?.firstNotNullOfOrNull { it.trim().takeIf(String::isNotEmpty) }
        }
        // Example: a first Text line of "\n  Hello \nBye" gives Line("Hello"). With no text line
        // and a blank subject, the last visible content picks the kind, so Media of kind IMAGE
        // gives TitleKind.IMAGE and Ticket content gives TitleKind.VIDEO.
        val title: ConversationTitle = firstAgent?.let { ConversationTitle.Line(it) }
            ?: ticket?.subject?.trim()?.takeIf(String::isNotEmpty)?.let { ConversationTitle.Subject(it) }
            ?: when (val content = visibleItems.lastOrNull()?.content) {
                is ListContent.Ticket -> TitleKind.VIDEO
                is ListContent.Attachments -> TitleKind.IMAGE
                is ListContent.Reply -> TitleKind.MESSAGE
                is ListContent.Media -> when (content.kind) {
                    MessageKind.VIDEO -> TitleKind.VIDEO
                    MessageKind.IMAGE -> TitleKind.IMAGE
                    else -> TitleKind.MESSAGE
                }
                is ListContent.LocalMedia -> when (content.kind) {
                    MessageKind.VIDEO -> TitleKind.VIDEO
                    MessageKind.IMAGE -> TitleKind.IMAGE
                    else -> TitleKind.MESSAGE
                }
                else -> TitleKind.NONE
            }
        // A null result from FeedbackText.resolve falls back to the generic list title string.
        binding.title.text = FeedbackText.resolve(res, title)
            ?: fragment.getString(R.string.support_list_title)

        // каркас ленты
        binding.list.isVisible = ticket != null
        // While the first load runs with no items, two placeholder rows indexed 0 and 1 are shown;
        // they are replaced once any item exists or the load state changes.
        val rows = if (ui.items.isEmpty() && ui.loadState == LoadState.LOADING) {
            List(2) { PlaceholderRow(it) }
        } else {
            // Only Reply and Ticket contents carry a message id, so only those rows can be
            // selected, get an answer, allow delete or show progress; other rows get a null
            // answer, canDelete false and progress 0.
            ui.items.map { item ->
                val messageId = when (val content = item.content) {
                    is ListContent.Reply -> content.message.id
                    is ListContent.Ticket -> content.ticket.id
                    else -> null
                }
                // Photo ids from attachments are looked up in the same answers map, and only those
                // in SELECTED state go into photoAnswers; other contents get an empty set.
                val photoIds = (item.content as? ListContent.Attachments)?.list?.map { it.id }.orEmpty()
                val selected = messageId != null && ui.selectedId == messageId
                AnsweredItem(
                    item = item,
                    answer = messageId?.let(ui.answers::get),
                    photoAnswers = photoIds
                        .filter { ui.answers[it] == AnswerState.SELECTED }
                        .toSet(),
                    canDelete = selected && ui.canSelect,
                    progress = if (selected && ui.total > 0) {
                        // Example: done 3 and total 4 gives 0.75. The total > 0 check keeps a zero
                        // total at 0 instead of producing NaN or infinity.
                        ui.done.toFloat() / ui.total
                    } else {
                        0f
                    },
                )
            }
        }
        // The callback hands the same state to onItemsSubmitted after the adapter has applied this
        // list, so the follow-up work sees the new rows in place.
        fragment.adapter.submitList(rows) { fragment.onItemsSubmitted(ui) }

        // композер/состояние под лентой
        footer.failed.isVisible = ui.loadState == LoadState.FAILED && ticket == null
        // When there is a ticket, exactly one of retry and send is shown, depending on canReply;
        // when there is no ticket, neither is shown.
        footer.retry.isVisible = ticket != null && !ui.canReply
        footer.send.isVisible = ticket != null && ui.canReply
        footer.switch.isVisible = ui.canToggle
        if (footer.switch.isChecked != ui.toggled) footer.switch.isChecked = ui.toggled
        // The extra area needs both flags, so it is hidden whenever the switch is hidden, even if
        // toggled stays true.
        footer.extra.isVisible = ui.canToggle && ui.toggled
        val refusal = ui.refusal
        footer.refusal.isVisible = refusal != null
        refusal?.let {
            var text = fragment.getString(it.messageRes)
            val code = it.code
            // With a code, the message is placed into the refusal format string together with the
            // code's own string; without a code, the bare message is shown.
            if (code != null) {
                text = fragment.getString(R.string.support_conv_refused_format, fragment.getString(code), text)
            }
            footer.refusal.text = text
        }
        fragment.updateSendButton(ui)
        val uploading = ui.uploadProgress
        footer.uploading.isVisible = uploading != null
        // A null progress hides the upload block; any value is written to both the text and the
        // indicator, with animation.
        if (uploading != null) {
            footer.uploadingText.text = fragment.getString(R.string.support_conv_uploading, uploading)
            footer.progress.setProgressCompat(uploading, true)
        }
        // viewLogged lives on the fragment, so the page-viewed event is logged at most once per
        // fragment instance, on the first state with a ticket. The flag is set before logging, so
        // a failed log call is not retried.
        if (!fragment.viewLogged && ticket != null) {
            fragment.viewLogged = true
            // A ticket without a source is reported with origin "unknown".
            val origin = ticket.source?.wire ?: "unknown"
            // runCatching swallows any exception from the logger so rendering goes on.
            runCatching {
                AnalyticsLogger.log("support_conversation_page_viewed", mapOf("origin" to origin))
            }
        }

        // CSAT
        val binding2 = fragment.footerBinding!!
        val up = binding2.up
        val down = binding2.down
        val csatText = binding2.csatText
        val rating = ui.rating
        val failed = ui.csatFailed
        // The rating from the state wins over the ticket's stored one; e.g. a null state rating
        // and a ticket rated DOWN passes true only in the DOWN call.
        val shown = rating ?: ticket?.rating
        fragment.updateSelectionState(up, shown == SupportRating.UP)
        fragment.updateSelectionState(down, shown == SupportRating.DOWN)
        // Both controls stay enabled only while the state holds no rating; a rating stored only on
        // the ticket leaves them enabled.
        up.isEnabled = rating == null
        down.isEnabled = rating == null
        // The text appears after a failure or once any rating exists; a failure takes priority for
        // both the wording and the text colour.
        csatText.isVisible = failed || shown != null
        csatText.setText(if (failed) R.string.support_conv_csat_failed else R.string.support_conv_csat_thanks)
        csatText.setTextColor(fragment.requireActivity().getColor(
            if (failed) R.color.textPrimary else R.color.textSecondary
        ))
    }
}

/**
 * Обрабатывает одноразовые события экрана переписки.
 */
internal class ConversationEventCollector(
    private val fragment: SupportConversationFragment,
) : FlowCollector<ConversationEvent> {

    override suspend fun emit(value: ConversationEvent) {
        // Without a context the event is consumed but nothing is shown or changed.
        val context = fragment.context ?: return
        when (value) {
            is ConversationEvent.Sent -> {
                fragment.voiceRecorder?.reset()
                val footer = fragment.footerBinding
                if (footer != null) {
                    // поле ввода очищается, пока слушатель текста отключён флагом
                    fragment.ignoreTextChanges = value.clearSilently
                    footer.input.setText("")
                    fragment.ignoreTextChanges = false
                    footer.attachmentsBar.isVisible = false
                }
                // The draft text is cleared even when the footer binding is gone.
                fragment.draftText = ""
                val sent = fragment.sendingAttachments
                if (sent != null) {
                    val video = sent.video
                    val photos = sent.photos
                    // The files to remove are all sent photos plus the video's file and preview,
                    // when present.
                    val files = photos + listOfNotNull(video?.file, video?.preview)
                    if (files.isNotEmpty()) {
                        // отправленные файлы удаляются в фоне
                        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                            files.forEach { it.delete() }
                        }
                    }
                    val draft = fragment.draftAttachments
                    // Sent photos are subtracted from the draft; e.g. draft [a, b, c] after
                    // sending [a, c] leaves [b].
                    val remaining = draft.photos - photos.toSet()
                    val draftVideo = fragment.draftAttachments.video
                    // The draft video is kept only if it differs from the sent one, and any draft
                    // error is cleared.
                    fragment.draftAttachments = draft.copy(
                        photos = remaining,
                        video = if (draftVideo != video) draftVideo else null,
                        error = null,
                    )
                }
                fragment.sendingAttachments = null
                // These run only after both attachment fields are updated, so they see the draft
                // as it stands after the send.
                fragment.refreshAttachments()
                fragment.updateInputState()
                val messageRes = value.messageRes
                // A Sent event gives confirmation, a success toast and an announcement only when
                // it carries a message resource.
                if (messageRes != null) {
                    FeedbackText.confirm(fragment.view)
                    VmpToast.show(context, messageRes, VmpToastType.SUCCESS)
                    fragment.view?.announceForAccessibility(fragment.getString(messageRes))
                }
            }
            // A rating confirmation gives feedback and an announcement but no toast.
            ConversationEvent.CsatSubmitted -> {
                FeedbackText.confirm(fragment.view)
                fragment.view?.announceForAccessibility(fragment.getString(R.string.support_conv_csat_thanks))
            }
            ConversationEvent.Deleted -> {
                // The user is told about the deletion before closeConversation runs.
                VmpToast.show(context, R.string.support_list_delete_done, VmpToastType.SUCCESS)
                fragment.view?.announceForAccessibility(fragment.getString(R.string.support_list_delete_done))
                fragment.closeConversation()
            }
            ConversationEvent.Closed -> {
                fragment.closeConversation()
            }
            ConversationEvent.DeleteFailed -> {
                // A failed delete shows an error and leaves the conversation open.
                VmpToast.show(context, R.string.support_list_delete_failed, VmpToastType.ERROR)
            }
            is ConversationEvent.Notice -> {
                VmpToast.show(context, value.messageRes, VmpToastType.INFO)
                fragment.view?.announceForAccessibility(fragment.getString(value.messageRes))
            }
            is ConversationEvent.OpenVideo -> {
                val player = SupportVideoPlayerFragment()
                // The player gets the video address under the "url" argument key before it is
                // shown.
                player.arguments = bundleOf("url" to value.url)
                showScreen(fragment, player)
            }
        }
    }
}
