/*
 * Drives the support message composer through a MutableStateFlow of ComposerUiState, exposed
 * read-only as uiState, and an event channel, exposed as eventFlow, that carries one-shot toast
 * and finished results. Every state change reads the current value and retries compareAndSet until
 * it wins, so an update racing with another is applied again instead of being lost. The voice
 * recorder is created on first use through voiceFactory. Draft voice files and unsent attachments
 * are removed through the injected deleteDraftFile and discardFiles functions, which the defaults
 * constructor can supply.
 */
package de.blinkt.openvpn.feature.support.ui.compose;

import androidx.lifecycle.ViewModel;

import app.dispatch.GridSampler;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import coroutines.DnsResolver;
import coroutines.Job;

import app.attach.AttachmentSelection;
import app.attach.AttachmentTrayState;

import app.auth.AppActions;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportUiCallbacks;

import events.EventChannel;

import flow.MutableStateFlow;
import flow.ReceiveFlow;
import flow.StateFlow;
import flow.StateFlowsKt;

import app.support.compose.ComposerArgs;
import app.support.compose.ComposerRefusal;
import app.support.compose.ComposerScopes;
import app.support.compose.ComposerUiState;
import app.support.compose.EventCollectCoroutine;
import app.support.compose.FinishedResult;
import app.support.compose.Notice;
import app.support.compose.ToastResult;

import io.securevpn.android.R;

import java.io.File;
import java.util.List;

import app.playback.VoiceDraft;
import app.playback.VoiceRecorder;

import channels.ChannelFactory;

import functions.Function1;
import functions.Function2;
import functions.ZeroArgAction;

import runtime.BlocklistParser;

import app.support5.VideoAttachment;

import app.util.text.StringUtils;

/**
 * Holds the support composer's UI state, its one-shot events and the lazily created voice
 * recorder.
 */
public final class SupportComposerViewModel extends ViewModel
{
    /**
     * Created lazily by getVoiceSession and set back to null by onCleared.
     */
    public VoiceRecorder voiceSession;
    public boolean busy;
    /**
     * sendMessage copies pendingText into this field before it clears the input.
     */
    public String previousText;
    public String pendingText;
    public boolean polling;
    public Job pollJob;
    public boolean watching;

    public final ComposerArgs args;
    public final ZeroArgAction repository;
    public final ZeroArgAction accountEmail;
    public final DnsResolver io;
    /**
     * May be null, in which case getVoiceSession throws on first use.
     */
    public final ZeroArgAction voiceFactory;
    public final Function2 discardFiles;
    public final Function1 deleteDraftFile;

    public final MutableStateFlow state;
    public final StateFlow uiState;
    public final EventChannel events;
    public final ReceiveFlow eventFlow;

    /**
     * Each mask bit swaps in a default. Bit 8 uses AppDispatchers.io, bit 16 leaves no voice
     * factory, bit 32 uses AppActions(1) for discardFiles, and bit 64 uses a
     * ComposerScopes.delete(File) reference for deleteDraftFile. For example, mask 72 (8 | 64)
     * replaces io and deleteDraftFile and keeps the other arguments.
     */
    public SupportComposerViewModel(ComposerArgs args, ZeroArgAction repository, ZeroArgAction accountEmail, DnsResolver io, ZeroArgAction voiceFactory, Function2 discardFiles, Function1 deleteDraftFile, int defaultsMask, BlocklistParser marker)
    {
        this(args, repository, accountEmail, (defaultsMask & 8) != 0 ? AppDispatchers.io : io, (defaultsMask & 16) != 0 ? null : voiceFactory, (defaultsMask & 32) != 0 ? new AppActions(1) : discardFiles, (defaultsMask & 64) != 0 ? new SupportUiCallbacks(1, ComposerScopes.INSTANCE, ComposerScopes.class, "delete", "delete(Ljava/io/File;)V", 0,
                                 0, 3) : deleteDraftFile);
    }

    public SupportComposerViewModel(ComposerArgs args, ZeroArgAction repository, ZeroArgAction accountEmail, DnsResolver io, ZeroArgAction voiceFactory, Function2 discardFiles, Function1 deleteDraftFile)
    {
        super();
        this.args = args;
        this.repository = repository;
        this.accountEmail = accountEmail;
        this.io = io;
        this.voiceFactory = voiceFactory;
        this.discardFiles = discardFiles;
        this.deleteDraftFile = deleteDraftFile;

        String seeded = args.prefill;
        // A null prefill becomes "" before it goes through StringUtils.truncate with the limit
        // 2000.
        String text = StringUtils.truncate(2000, seeded == null ? "" : seeded);

        // The composer starts with the same seeded text in its first two fields and an empty
        // attachment tray.
        this.state = StateFlowsKt.createState(new ComposerUiState(text, text, "", false, false, false, false, null, null, null, new AttachmentTrayState(null, null, 31)));
        this.uiState = new StateFlow(this.state);

        this.events = ChannelFactory.create(-2, 0, 6);
        this.eventFlow = new ReceiveFlow(this.events);
    }

    /**
     * Mask bit 1 ignores the given notice, and bit 2 suppresses the send-failed toast. For
     * example, mask 2 applies the notice but shows no toast.
     */
    public static void updateStatus(SupportComposerViewModel model, Notice notice, int mask)
    {
        Number toast = R.string.support_compose_send_failed;
        Notice newNotice;
        if ((mask & 1) != 0)
        {
            newNotice = null;
        }
        else
        {
            newNotice = notice;
        }

        if ((mask & 2) != 0)
        {
            toast = null;
        }

        MutableStateFlow flow = model.state;

        Object old;
        ComposerUiState current;
        do
        {
            old = flow.getValue();
            current = (ComposerUiState) old;
        }
        while (!flow.compareAndSet(old, ComposerUiState.copy(current, null, null, false, false, false, false, newNotice == null ? current.notice : newNotice, null, null, null, 1855)));

        // The toast is sent only after the state update has succeeded.
        if (toast != null)
        {
            int intValue = toast.intValue();
            model.events.send(new ToastResult(intValue));
        }
    }

    /**
     * Discards the unsent attachments and releases the voice recorder.
     */
    @Override
    public final void onCleared()
    {

        AttachmentTrayState attachments = ((ComposerUiState) state.getValue()).attachments;
        List photos = attachments.photos;
        VideoAttachment video = attachments.video;
        // Unsent photos and video are discarded when the ViewModel goes away, since nothing else
        // would send them.
        discardFiles.invoke(photos, video);
        VoiceRecorder session = voiceSession;
        if (session != null)
        {
            // The recorder is reset before it is released, and the reference is then dropped so a
            // later getVoiceSession would build a new recorder.
            session.reset();
            session.release();
        }
        voiceSession = null;
    }

    /**
     * Drops the draft (voice file and attachments), resets the composer and emits a finished
     * result carrying the reaction and the attachments that were pending.
     */
    public final void sendReaction(Integer reaction)
    {
        // The tray is captured before the reset below, so the finished result still carries the
        // attachments that were pending.
        AttachmentTrayState attachments = ((ComposerUiState) state.getValue()).attachments;

        VoiceRecorder session = voiceSession;
        if (session != null)
        {
            // takeDraft hands over the draft, and its file is deleted only when both the draft and
            // its file exist.
            VoiceDraft discarded = session.takeDraft();
            if (discarded != null)
            {
                File discardedFile = discarded.file;
                if (discardedFile != null)
                {
                    deleteDraftFile.invoke(discardedFile);
                }
            }
        }

        List photos = attachments.photos;
        VideoAttachment video = attachments.video;
        discardFiles.invoke(photos, video);

        Object current;
        // The loop has an empty body because compareAndSet does the work; it repeats until no
        // other update intervenes.
        while (!state.compareAndSet(
                current = state.getValue(),
                ComposerUiState.copy(
                        (ComposerUiState) current,
                        "",
                        null,
                        false,
                        false,
                        false,
                        false,
                        null,
                        null,
                        null,
                        new AttachmentTrayState(
                                null,
                                null,
                                31),
                        940)))
        {
        }

        FinishedResult normalResult =
                new FinishedResult(reaction,
                                   new AttachmentSelection(attachments.photos,
                                                           attachments.video,
                                                           null, null, 12));

        // Collectors of eventFlow receive the reaction and the captured attachments after the
        // composer has been reset.
        events.send(normalResult);
    }

    public final VoiceRecorder getVoiceSession()
    {
        VoiceRecorder existing = voiceSession;

        if (existing == null)
        {
            ZeroArgAction factory = voiceFactory;
            if (factory == null)
            {
                // Reached only when the ViewModel was built without a factory, for example through
                // defaults bit 16.
                throw new IllegalStateException("no voice factory");
            }

            VoiceRecorder session = (VoiceRecorder) factory.invoke();
            voiceSession = session;
            // One collector is started for each recorder created here, and it runs in
            // viewModelScope, so it ends when the ViewModel is cleared.
            CoroutineLauncher.launchIn(
                    GridSampler.viewModelScope(this),
                    null,
                    0,
                    new EventCollectCoroutine(session, this, null),
                    3);

            return session;
        }

        return existing;
    }

    /**
     * Queues a send of the given kind and clears the input. With {@code discardDraft} set on a
     * non-voice send, the pending voice draft is deleted.
     */
    public final void sendMessage(MessageKind kind, int selfProvision, boolean isFeedback, boolean discardDraft)
    {
        previousText = pendingText;
        // Voice sends never discard the draft. For example, kind VOICE with discardDraft true
        // gives false and keeps the recording for the send.
        boolean armsDiscard = discardDraft && kind != MessageKind.VOICE;

        if (armsDiscard)
        {
            VoiceRecorder session = voiceSession;
            if (session != null)
            {
                VoiceDraft discarded = session.takeDraft();
                if (discarded != null)
                {
                    File discardedFile = discarded.file;
                    if (discardedFile != null)
                    {
                        deleteDraftFile.invoke(discardedFile);
                    }
                }
            }
        }

        // The third argument is true when the send is feedback or when a discard was armed.
        ComposerRefusal pending = new ComposerRefusal(kind, selfProvision,
                                                      isFeedback || armsDiscard);
        Object current;
        ComposerUiState ui;
        do
        {
            current = state.getValue();
            ui = (ComposerUiState) current;
        }
        // hasVoiceNote is cleared only when the draft was discarded. Non-voice sends stamp
        // selfProvision onto a copy of the tray, while voice sends keep the tray unchanged.
        while (!state.compareAndSet(
                current,
                ComposerUiState.copy(
                        ui,
                        "",
                        null,
                        false,
                        armsDiscard ? false : ui.hasVoiceNote,
                        false,
                        false,
                        null,
                        pending,
                        null,
                        kind == MessageKind.VOICE ? ui.attachments :
                        AttachmentTrayState.copy(ui.attachments, null, null, null, Integer.valueOf(selfProvision),
                                                 7),
                        684)));
    }

}
