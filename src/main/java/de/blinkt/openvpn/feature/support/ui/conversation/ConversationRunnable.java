/*
 * Runnable that carries out one of three conversation-screen actions chosen by kind: clearing the
 * reply draft and its attachments, cancelling the conversation's tickets, or sending the pending
 * message. The cancel and send paths only launch jobs on coroutine scopes and return at once. The
 * reset path changes fragment state synchronously and then refreshes the composer.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import app.attach.AttachmentPicker;
import app.attach.AttachmentTrayState;
import app.attach.DeleteTempFilesJob;
import app.playback.VoiceRecorder;
import app.support5.CancelChainsJob;
import app.support5.SupportTicketManager;
import app.support5.VideoAttachment;
import bb.a2_2;
import de.blinkt.openvpn.databinding.SupportConvFooterBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ConversationRunnable implements Runnable {
    // 0 — сброс ответа, 1 — отмена тикетов, иначе — отправка
    public final int kind;
    public final SupportConversationFragment fragment;

    public ConversationRunnable(SupportConversationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    SupportConversationFragment fragment = this.fragment;
                    VoiceRecorder voiceRecorder = fragment.voiceRecorder;
                    if (voiceRecorder != null) {
                        voiceRecorder.cancel();
                    }
                    AttachmentPicker attachmentPicker = fragment.attachmentPicker;
                    if (attachmentPicker != null) {
                        attachmentPicker.clear();
                    }
                    AttachmentTrayState replyState = fragment.replyState;
                    List photos = replyState.photos;
                    VideoAttachment video = replyState.video;
                    // The files are gathered before replyState is replaced below, because the new
                    // tray state no longer holds them. The video's file and thumbnail are passed
                    // in as possibly null values.
                    ArrayList files = di.l_2.t0((Collection) photos,
                            di.k_2.K(new File[]{video != null ? video.file : null, video != null ? video.thumbnail : null}));
                    if (!files.isEmpty()) {
                        // Временные файлы удаляются в фоне
                        bj.l_2.o(bj.l_2.b(a2_2.D(bj.l_2.d(), bj.n0_2.b)), null, 0, new DeleteTempFilesJob(files, null), 3);
                    }
                    // The tray is replaced first, then the input field and draftText are cleared,
                    // so updateComposer sees an empty reply.
                    fragment.replyState = new AttachmentTrayState(null, null, 31);
                    SupportConvFooterBinding footerBinding = fragment.footerBinding;
                    if (footerBinding != null) {
                        footerBinding.replyInput.setText("");
                    }
                    fragment.draftText = "";
                    fragment.updateComposer();
                    return;
                }
            case 1:
                {
                    SupportConversationViewModel vm = fragment.getViewModel();
                    SupportTicketManager ticketManager = (SupportTicketManager) vm.tickets;
                    Map known = (Map) ticketManager.cache.flow.z.j();
                    ArrayList cached = new ArrayList<>();
                    // Keeps only the cache keys that the ticket manager's cached map already
                    // holds; for example, keys a and b with only b cached give just b.
                    for (Object id : (Iterable) vm.buildCacheKeys()) {
                        if (known.containsKey((String) id)) {
                            cached.add(id);
                        }
                    }
                    // Если ни один ключ не найден — отменяем по всем
                    for (Object id : (Iterable) (cached.isEmpty() ? vm.buildCacheKeys() : cached)) {
                        String clientTicketId = (String) id;
                        // One CancelChainsJob is launched per key on the ticket manager's scope.
                        // CancelConversationJob follows on the view model's scope, and neither
                        // waits for the other.
                        bj.l_2.o(ticketManager.scope, null, 0, new CancelChainsJob(null, clientTicketId, ticketManager), 3);
                    }
                    bj.l_2.o(a5.a0_2.B(vm), null, 0, new CancelConversationJob(vm, null), 3);
                    return;
                }
            default:
                {
                    SupportConversationViewModel vm = fragment.getViewModel();
                    // Sending is left to SendPendingMessageJob; this branch runs for every kind
                    // other than 0 and 1.
                    bj.l_2.o(a5.a0_2.B(vm), null, 0, new SendPendingMessageJob(vm, null), 3);
                    return;
                }
        }
    }
}
