/*
 * One click listener shared by several buttons of the feedback sheet; the action index fixed at
 * construction picks the branch in onClick. Every branch first tries a haptic tick, then acts on
 * the fragment or its view model. Branches that change sheet state rewrite the view model's
 * stateFlow in a compare-and-set retry loop over FeedbackState.copy$default, where each set mask
 * bit keeps that argument's current value. Some branches then hand a job built with the view model
 * to aj.l_2.o.
 */
package app.milebex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import java.io.File;
import java.util.Collection;

import app.support.VoiceAttachment;
import app.attach.AttachmentPicker;
import voice.Hidden;
import app.voice.Visible;
import voice.VoiceDraft;
import voice.VoiceRecorder;
import app.voice.VoiceUiState;

public final class FeedbackClickListener implements View.OnClickListener {

    /**
     * Values 0 to 8 have their own cases, and any other value runs the default branch.
     */
    public final int action;
    public final FeedbackSheetFragment fragment;

    public FeedbackClickListener(FeedbackSheetFragment feedbackSheetFragment, int action) {
        this.action = action;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {

            case 0:
                // Haptics are skipped for a null view or when the view has them disabled. A
                // SecurityException is logged to Crashlytics, a failure while logging goes to
                // o4_2.f, and any other exception is dropped, so a click never fails because of
                // haptics.
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            o4_2.f(th);
                        }
                    } catch (Exception e) {
                    }
                }

                // Actions 0 and 3 run the same code: a haptic tick, then requestReply(null).
                this.fragment.getViewModel().requestReply(null);
                break;

            case 1:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            o4_2.f(th);
                        }
                    } catch (Exception e) {
                    }
                }

                // Action 1 cancels the attachment picker if the fragment holds one, and only then
                // passes ci.u_2.z to updateSelection.
                AttachmentPicker attachmentPicker = this.fragment.attachmentHandler;
                if (attachmentPicker != null) {
                    attachmentPicker.cancel();
                }

                this.fragment.getViewModel().updateSelection(ci.u_2.z, null);
                break;

            case 2:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            o4_2.f(th);
                        }
                    } catch (Exception e) {
                    }
                }

                FeedbackSheetViewModel viewModel2 = this.fragment.getViewModel();
                dj.e1 stateFlow = viewModel2.stateFlow;

                // The stage is checked once, on a snapshot, before the loop. The loop then writes
                // DONT_ASK_AGAIN onto whatever state is current when its compare-and-set succeeds.
                if (((FeedbackState) stateFlow.j()).stage == ReplyStage.ASKING) {

                    Object obj;

                    // Retry loop: read the state, build a copy, and retry if another writer
                    // changed the state in between. Mask 2046 is binary 11111111110; only bit 0 is
                    // clear, so only the first argument, the stage, replaces the current value.
                    do {
                        obj = stateFlow.j();

                    } while (!stateFlow.i(obj, FeedbackState.copy$default((FeedbackState) obj, ReplyStage.DONT_ASK_AGAIN, null, null, null, false, false, null, null, false, null, null, 2046)));

                    // A SubmitJob built with this view model goes to aj.l_2.o first, and submit()
                    // is called after it. Both happen only after the stage already reads
                    // DONT_ASK_AGAIN.
                    aj.l_2.o(a.a_2.x(viewModel2), null, 0, new SubmitJob(viewModel2, null), 3);

                    viewModel2.submit();
                }

                break;

            case 3:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            o4_2.f(th);
                        }
                    } catch (Exception e) {
                    }
                }

                this.fragment.getViewModel().requestReply(null);
                break;

            case 4:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            o4_2.f(th);
                        }
                    } catch (Exception e) {
                    }
                }

                FeedbackSheetFragment feedbackSheetFragment = this.fragment;
                // Action 4 hides the keyboard before reading the draft. A voice attachment is
                // built only when the recorder exists and has a current draft, using that draft's
                // file and its duration in seconds.
                feedbackSheetFragment.hideKeyboard();
                FeedbackSheetViewModel viewModel3 = feedbackSheetFragment.getViewModel();
                VoiceRecorder voiceRecorder = feedbackSheetFragment.drafts;
                VoiceAttachment voiceAttachment = null;

                if (voiceRecorder != null) {

                    VoiceDraft draft = voiceRecorder.currentDraft();

                    if (draft != null) {
                        File voiceFile = draft.file;
                        int durationSeconds = draft.durationSeconds();
                        voiceAttachment = new VoiceAttachment(durationSeconds, voiceFile);
                    } else {
                        voiceAttachment = null;
                    }


                }

                dj.e1 stateFlow2 = viewModel3.stateFlow;
                FeedbackState state2 = (FeedbackState) stateFlow2.j();

                // getCanSend is read from snapshot state2. The send goes ahead on that snapshot
                // even if the state changes before the mode is written below.
                if (state2.getCanSend()) {
                    Object obj2;

                    // Mask 1535 is binary 10111111111; only bit 9 is clear, so only the tenth
                    // argument, SendMode.TEXT, replaces the current value.
                    do {
                        obj2 = stateFlow2.j();

                    } while (!stateFlow2.i(obj2, FeedbackState.copy$default((FeedbackState) obj2, null, null, null, null, false, false, null, null, false, SendMode.TEXT, null, 1535)));

                    // The text after yi.k_2.t0 counts as absent when it has length 0.
                    String trimmedText = yi.k_2.t0(state2.text).toString();

                    if (trimmedText.length() <= 0) {
                        trimmedText = null;
                    }

                    // True when any one of text, voice clip, attachments or notice is present. For
                    // example, empty text with one attachment still gives true.
                    boolean hasContent3 = trimmedText != null || voiceAttachment != null || !((Collection) state2.attachments).isEmpty() || state2.notice != null;

                    // SendReplyJob receives the pre-update snapshot state2, not the state that has
                    // SendMode.TEXT written into it.
                    aj.l_2.o(a.a_2.x(viewModel3), null, 0, new SendReplyJob(viewModel3, hasContent3, trimmedText, voiceAttachment, state2, null), 3);
                }

                break;

            // Action 5 sets the reply kind to VOICE, posts RECORDING to the view model's events,
            // hides the keyboard, and then tries to start recording.
            case 5:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th) {
                            o4_2.f(th);
                        }
                    } catch (Exception e) {
                    }
                }

                FeedbackSheetFragment feedbackSheetFragment2 = this.fragment;
                FeedbackSheetViewModel viewModel4 = feedbackSheetFragment2.getViewModel();
                dj.e1 stateFlow3 = viewModel4.stateFlow;

                Object obj3;

                do {
                    obj3 = stateFlow3.j();

                } while (!stateFlow3.i(obj3, FeedbackState.copy$default((FeedbackState) obj3, null, null, ReplyKind.VOICE, null, false, false, null, null, false, null, null, 2043)));

                viewModel4.events.post(SheetActionChoice.RECORDING);
                feedbackSheetFragment2.hideKeyboard();
                VoiceRecorder voiceRecorder2 = feedbackSheetFragment2.drafts;

                if (voiceRecorder2 != null) {

                    VoiceUiState voiceState = (VoiceUiState) voiceRecorder2.stateCollector.z.j();

                    // Recording is attempted only from the Hidden or Visible voice states. In any
                    // other state the tap stops after the kind switch and the RECORDING event.
                    if (voiceState instanceof Hidden || voiceState instanceof Visible) {
                        // A result of 0, Android's value for a granted permission, starts
                        // recording at once. Any other result asks for the microphone permission
                        // instead.
                        if (j0.a_2.a(feedbackSheetFragment2.Y(), "android.permission.RECORD_AUDIO") == 0) {
                            voiceRecorder2.startRecording();
                        } else {
                            feedbackSheetFragment2.requestMicPermission();
                        }
                    }

                }

                break;

            // Actions 6 and 7 run identical code: a haptic tick, then a scroll to the input.
            case 6:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e8) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th2) {
                            o4_2.f(th2);
                        }
                    } catch (Exception e8) {
                    }
                }

                FeedbackSheetFragment feedbackSheetFragment3 = this.fragment;
                feedbackSheetFragment3.scrollToInput();
                break;

            case 7:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e8) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th2) {
                            o4_2.f(th2);
                        }
                    } catch (Exception e8) {
                    }
                }

                FeedbackSheetFragment feedbackSheetFragment4 = this.fragment;
                feedbackSheetFragment4.scrollToInput();
                break;

            case 8:
                // Action 8 opens the system app-details settings screen for this app's package.
                // Any Throwable from starting it goes to o4_2.f instead of propagating.
                androidx.fragment.app.w_2 fragment10 = this.fragment;

                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e8) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th2) {
                            o4_2.f(th2);
                        }
                    } catch (Exception e8) {
                    }
                }

                try {
                    fragment10.c0(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", fragment10.Y().getPackageName(), null)).addFlags(268435456));

                } catch (Throwable th3) {
                    o4_2.f(th3);
                }

                break;

            default:

                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e8) {
                        try {
                            FirebaseCrashlytics.getInstance().log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable th2) {
                            o4_2.f(th2);
                        }
                    } catch (Exception e8) {
                    }
                }

                FeedbackSheetFragment feedbackSheetFragment5 = this.fragment;
                // The default branch reads the state through uiState rather than stateFlow.
                FeedbackState feedbackState = (FeedbackState) feedbackSheetFragment5.getViewModel().uiState.z.j();
                AttachmentPicker attachmentPicker2 = feedbackSheetFragment5.attachmentHandler;
                if (attachmentPicker2 != null) {
                    // The flag is true only when there are no attachments and no notice. The count
                    // is the size of the attachment list.
                    attachmentPicker2.onBusy(view, feedbackState.attachments.isEmpty() && feedbackState.notice == null, feedbackState.attachments.size(), false);
                }
                break;
        }
    }
}
