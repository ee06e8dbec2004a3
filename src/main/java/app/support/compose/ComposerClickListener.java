/*
 * One listener serves four composer buttons, chosen by the action number given at construction. 0
 * shows the discard dialog or hides the keyboard and stops recording, depending on a UI state
 * flag. 1 checks the e-mail and sends the ticket, 2 cancels an upload in progress, and any other
 * number opens the attachment menu. Every branch first tries haptic feedback. State changes go
 * through compare-and-set loops on the view model's state flow, so a concurrent change is retried
 * on fresh state rather than overwritten.
 */
package app.support.compose;

import android.view.View;

import app.dispatch.ViewModelKt;
import androidx.fragment.app.NoWhenBranchMatchedException;
import app.attach.AttachmentPicker;
import app.attach.AttachmentTrayState;
import app.playback.VoiceDraft;
import app.playback.VoiceRecorder;
import app.support5.CancelChainsJob;
import app.support5.NewTicketDraft;
import app.support5.SupportRepositoryImpl;
import app.support5.VideoAttachment;
import app.support5.VoiceAttachment;
import app.util.text.Lazy;
import app.util.text.StringUtils;
import bj.CoroutineLauncher;
import bj.Job;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel;
import ej.MutableStateFlow;
import ri.Intrinsics;
import ri.ResultKt;

import java.io.File;
import java.util.List;
import java.util.UUID;

public final class ComposerClickListener implements View.OnClickListener {

    public final void onClick(View view) {

        switch(this.action) {

            case 0: {
                // Feedback only when the view allows it; a SecurityException is reported to
                // Crashlytics and any other exception is ignored, so the click action still runs.
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.g(logError);
                        }
                    } catch (Exception e) {}
                }

                // Reads the current UI state once; getHasEmailError picks between the discard
                // dialog and hiding the keyboard with recording stopped.
                ComposerUiState it = (ComposerUiState) this.fragment.getViewModel().uiState.z.j();
                if (it.getHasEmailError()) {
                    this.fragment.showDiscardDialog();
                } else {
                    this.fragment.hideKeyboardAndStopRecording();
                }

                return;
            }
            case 1: {
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.g(logError);
                        }
                    } catch (Exception e) {}
                }

                SupportComposerViewModel vm = this.fragment.getViewModel();
                VoiceRecorder recorder = vm.voiceSession;
                VoiceDraft voiceDraft;
                VoiceAttachment voiceAttachment;
                // A voice attachment is built only when a recorder exists and holds a draft,
                // taking its file and duration in seconds; it is attached below only if the state
                // says voice is attached.
                if (recorder != null && (voiceDraft = recorder.currentDraft()) != null) {
                    File file = voiceDraft.file;
                    int seconds = voiceDraft.durationSeconds();
                    voiceAttachment = new VoiceAttachment(seconds, file);
                } else {
                    voiceAttachment = null;
                }

                ComposerArgs args = vm.args;
                MutableStateFlow state = vm.state;
                ComposerUiState current = (ComposerUiState) state.j();
                Lazy emailRegex = EmailValidator.EMAIL_REGEX;
                // Three accepted outcomes: EmptyEmail sends an empty string, ValidEmail sends the
                // address it carries, and Outcome stops the send. Any other result throws
                // NoWhenBranchMatchedException.
                EmailResult emailResult = EmailValidator.validate(current.email);
                String email;
                if (emailResult.equals(EmptyEmail.INSTANCE)) {
                    email = "";
                } else {
                    if (!(emailResult instanceof ValidEmail)) {
                        if (!emailResult.equals(Outcome.INSTANCE)) {
                            throw new NoWhenBranchMatchedException();
                        }

                        // Invalid e-mail: show the error and stop here
                        Object value;
                        // Retries until the copied state replaces exactly the value it was copied
                        // from, then emits the event before returning.
                        while (!state.i(value = state.j(), ComposerUiState.copy((ComposerUiState) value, null, null, true, false, false, false, null, null, null, null, 2039))) {
                        }

                        vm.events.l(LoadHistoryJob.INSTANCE);
                        return;
                    }

                    email = ((ValidEmail) emailResult).email;
                }

                // When canSend is false nothing is sent, even though the e-mail was already
                // checked above.
                if (current.canSend()) {
                    String text = StringUtils.D0(current.text).toString();
                    // An empty result becomes null, so the draft carries no text rather than an
                    // empty string.
                    if (text.length() <= 0) {
                        text = null;
                    }

                    String draftId = vm.draftId;
                    // A fresh random UUID is used only when the view model holds no draft id.
                    if (draftId == null) {
                        draftId = UUID.randomUUID().toString();
                        Intrinsics.i("toString(...)", draftId);
                    }

                    // The id is kept in pendingText, which action 2 reads to cancel this send's
                    // upload.
                    vm.pendingText = draftId;
                    SupportOrigin origin = args.origin;
                    VoiceAttachment attachedVoice = current.voiceAttached ? voiceAttachment : null;
                    AttachmentTrayState tray = current.attachments;
                    List photos = tray.photos;
                    VideoAttachment video = tray.video;
                    // Video goes into the draft only when there are no photos; with one or more
                    // photos the video is left out.
                    VideoAttachment attachedVideo = photos.isEmpty() ? video : null;
                    String lastError = args.lastError;
                    String serverId = args.serverId;
                    String serverName = args.serverName;
                    NewTicketDraft message = new NewTicketDraft(draftId, null, origin, text, attachedVoice, photos, attachedVideo, email, null, null, null, lastError, serverId, serverName, 3842);
                    // Reset here; action 2 sets it true when it cancels an upload.
                    vm.closed = false;

                    Object value;
                    ComposerUiState updated;
                    // Same compare-and-set retry, writing the e-mail actually used into the new
                    // state.
                    do {
                        value = state.j();
                        updated = ComposerUiState.copy((ComposerUiState) value, null, email, false, false, false, true, null, null, null, null, 1723);
                    } while (!state.i(value, updated));

                    Intrinsics.j("msg",
                            "composer: send (text=" + (text != null) + ", voice=" + (message.voice != null) + ", photos="
                            + message.photos.size() + ", video=" + (message.video != null) + ", email=true)");

                    // statusJob ends up holding the watcher for this draft id; any earlier job
                    // gets c(null) first.
                    Job statusJob = vm.statusJob;
                    if (statusJob != null) {
                        statusJob.c(null);
                    }

                    // The status watcher is launched before the send coroutine, and neither launch
                    // is awaited.
                    vm.statusJob = CoroutineLauncher.o(ViewModelKt.B(vm), null, 0, new WatchStatusCoroutine(vm, draftId, null), 3);
                    CoroutineLauncher.o(ViewModelKt.B(vm), null, 0, new SendMessageCoroutine(vm, message, text, null), 3);
                }

                return;
            }
            case 2: {
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.g(logError);
                        }
                    } catch (Exception e) {}
                }

                SupportComposerViewModel vm = this.fragment.getViewModel();
                MutableStateFlow state = vm.state;
                String pendingId = vm.pendingText;
                // Cancelling needs three things: a pending draft id, a sending state and an upload
                // percent. Without them the click does nothing beyond haptics.
                if (pendingId != null && ((ComposerUiState) state.j()).isSending && ((ComposerUiState) state.j()).uploadPercent != null) {
                    vm.closed = true;
                    try {
                        // Any error getting the repository or launching the cancel job is
                        // swallowed, and closed stays true.
                        SupportRepositoryImpl repo = (SupportRepositoryImpl) vm.repository.invoke();
                        CoroutineLauncher.o(repo.scope, null, 0, new CancelChainsJob(null, pendingId, repo), 3);
                    } catch (Throwable e) {
                        ResultKt.g(e);
                    }
                }

                return;
            }
            default: {
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.g(logError);
                        }
                    } catch (Exception e) {}
                }

                AttachmentTrayState tray = ((ComposerUiState) this.fragment.getViewModel().uiState.z.j()).attachments;
                VideoAttachment video = tray.video;
                List photos = tray.photos;
                AttachmentPicker picker = this.fragment.composer;
                if (picker != null) {
                    Intrinsics.g(view);
                    // The menu receives whether the tray is empty (no photos and no video), the
                    // photo count and whether a video is present.
                    picker.showAttachMenu(view, photos.isEmpty() && video == null, photos.size(), video != null);
                }

                return;
            }
        }
    }

    /**
     * action picks the branch in onClick; any number other than 0, 1 or 2 opens the attachment
     * menu.
     */
    public ComposerClickListener(SupportComposerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;
    public final SupportComposerFragment fragment;
}
