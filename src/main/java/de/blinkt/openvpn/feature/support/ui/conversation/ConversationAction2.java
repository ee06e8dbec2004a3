/*
 * One callback type whose invoke dispatches on caseId and casts A to the type that case expects.
 * The cases focus the reply boxes, ask for microphone permission from the conversation and
 * composer screens, tick and finish a voice recording, pause and tick playback, decide screenshot
 * consent in the feedback sheet, and contact support. The caseId must be paired with an A of the
 * matching type, or the cast throws ClassCastException. Every case except 11 returns ci.n_2.a.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import android.media.MediaRecorder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.feedback.ConsentMode;
import app.feedback.FeedbackUiState;
import app.playback.PlaybackController;
import app.playback.Recording;
import app.playback.VoiceRecorder;
import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.l4_2;
import de.blinkt.openvpn.databinding.FragmentSupportComposerBinding;
import de.blinkt.openvpn.databinding.SupportConvFooterBinding;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;

import java.util.ArrayList;

public final class ConversationAction2 extends ri.j_2 implements qi.a_2 {
    /**
     * Chooses the branch of invoke; any value outside 0..11 falls to the default branch, which
     * treats A as a FeedbackSheetFragment.
     */
    public final int caseId;

    public ConversationAction2(int arity, Object receiver, Class owner, String name, String signature, int extra,
            int flags, int caseId) {
        super(arity, receiver, owner, name, signature, extra, flags);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke() {
        switch (caseId) {
            case 0:
                ((SupportConversationFragment) A).focusReplyBox();
                return ci.n_2.a;
            // Case 1 does the same as case 0, and case 2 builds a case-1 action as the retry
            // callback of the refused-permission card.
            case 1:
                ((SupportConversationFragment) A).focusReplyBox();
                return ci.n_2.a;
            case 2:
                {
                    SupportConversationFragment requestPermissionLauncher = (SupportConversationFragment) A;
                    androidx.fragment.app.c0_2 hostActivity = requestPermissionLauncher.l();
                    if (hostActivity != null) {
                        // The refused card is shown only when awaitingFocus is already true and
                        // both RECORD_AUDIO checks come out as the condition tests; otherwise the
                        // permission is requested again through pickerLauncher.
                        if (requestPermissionLauncher.awaitingFocus
                                && j0.a_2.a(hostActivity, "android.permission.RECORD_AUDIO") != 0
                                && !i0.b_2.k(hostActivity, "android.permission.RECORD_AUDIO")) {
                            // Наглухо отказали: запросить снова нельзя, остается только
                            // показать карточку отказа.
                            SupportConvFooterBinding micBinding = requestPermissionLauncher.footerBinding;
                            if (micBinding != null) {
                                micBinding.voicePanel.showPermissionRefused(new ConversationAction2(0,
                                        requestPermissionLauncher, SupportConversationFragment.class,
                                        "focusReplyBox", "focusReplyBox()V", 0, 0, 1));
                            }
                        } else {
                            // Set before the launch, so a later call with the permission still
                            // missing can reach the refused-card branch.
                            requestPermissionLauncher.awaitingFocus = true;
                            requestPermissionLauncher.pickerLauncher.a("android.permission.RECORD_AUDIO");
                        }
                    }
                    return ci.n_2.a;
                }
            case 3:
                {
                    SupportComposerFragment requestPermissionLauncher = (SupportComposerFragment) A;
                    androidx.fragment.app.c0_2 hostActivity = requestPermissionLauncher.l();
                    if (hostActivity != null) {
                        // Same decision as case 2, keyed on recordingStarted instead of
                        // awaitingFocus; its refusal card retries through case 4, which focuses
                        // the message field.
                        if (requestPermissionLauncher.recordingStarted
                                && j0.a_2.a(hostActivity, "android.permission.RECORD_AUDIO") != 0
                                && !i0.b_2.k(hostActivity, "android.permission.RECORD_AUDIO")) {
                            // Наглухо отказали: карточка показывает отказ.
                            FragmentSupportComposerBinding recordPanel = requestPermissionLauncher.binding;
                            if (recordPanel != null) {
                                recordPanel.voicePanel.showPermissionRefused(new ConversationAction2(0,
                                        requestPermissionLauncher, SupportComposerFragment.class,
                                        "focusMessage", "focusMessage()V", 0, 0, 4));
                            }
                        } else {
                            requestPermissionLauncher.recordingStarted = true;
                            // Stores mic_asked in support_compose_prefs before the permission
                            // launch; apply() writes the change asynchronously.
                            requestPermissionLauncher.Y().getApplicationContext()
                                    .getSharedPreferences("support_compose_prefs", 0).edit()
                                    .putBoolean("mic_asked", true).apply();
                            requestPermissionLauncher.attachmentPicker.a("android.permission.RECORD_AUDIO");
                        }
                    }
                    return ci.n_2.a;
                }
            case 4:
                {
                    // показать клавиатуру у поля сообщения
                    FragmentSupportComposerBinding binding = ((SupportComposerFragment) A).binding;
                    // Each step is null-checked, so a missing binding, field or input service
                    // makes this case a no-op.
                    if (binding != null) {
                        View etMessage = binding.etMessage;
                        if (etMessage != null) {
                            etMessage.requestFocus();
                            InputMethodManager imm = etMessage.getContext().getSystemService(InputMethodManager.class);
                            if (imm != null) {
                                imm.showSoftInput(etMessage, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                    return ci.n_2.a;
                }
            case 5:
                {
                    VoiceRecorder timerFinish = (VoiceRecorder) A;
                    // Finishes only while the state is a Recording, so a timer that fires after a
                    // stop or cancel does nothing.
                    if (timerFinish.stateMachine.j() instanceof Recording) {
                        timerFinish.finish();
                    }
                    return ci.n_2.a;
                }
            case 6:
                {
                    VoiceRecorder tick = (VoiceRecorder) A;
                    ArrayList samples = tick.amplitudeSamples;
                    ej.d1_2 recording = tick.stateMachine;
                    // Once the state is no longer a Recording, the tick stops the audio session
                    // instead of taking a sample.
                    if (!(recording.j() instanceof Recording)) {
                        tick.audioSession.stop();
                    } else {
                        l4_2 recorder = tick.recorder;
                        int maxAmplitude;
                        // A missing recorder and an IllegalStateException from getMaxAmplitude
                        // both count as silence and give a sample of 0.
                        try {
                            MediaRecorder mediaRecorder = (MediaRecorder) recorder.B;
                            if (mediaRecorder != null) {
                                maxAmplitude = mediaRecorder.getMaxAmplitude();
                            } else {
                                maxAmplitude = 0;
                            }
                        } catch (IllegalStateException e) {
                            maxAmplitude = 0;
                        }
                        // Амплитуда в процентах, по корню от доли максимума
                        samples.add(Integer.valueOf(e4_2.g((int) (Math.sqrt(e4_2.g(maxAmplitude, 0, 32767) / 32767.0) * 100),
                                0, 100)));
                        // At 60000 ms or more the recording is finished instead of publishing a
                        // new state.
                        long elapsed = tick.elapsedMs();
                        if (elapsed >= 60000L) {
                            // Лимит записи — минута
                            tick.finish();
                        } else {
                            // В состояние идут только 60 последних сэмплов
                            recording.l(null,
                                    new Recording(elapsed, 60000L - elapsed,
                                    samples.size() <= 60 ? di.l_2.B0(samples)
                                    : di.l_2.B0((Iterable) samples.subList(samples.size() - 60, samples.size()))));
                        }
                    }
                    return ci.n_2.a;
                }
            // Cases 7 and 9 both call pause2, and cases 8 and 10 both call the static
            // tickPosition, on a PlaybackController.
            case 7:
                ((PlaybackController) A).pause2();
                return ci.n_2.a;
            case 8:
                PlaybackController.tickPosition((PlaybackController) A);
                return ci.n_2.a;
            case 9:
                ((PlaybackController) A).pause2();
                return ci.n_2.a;
            case 10:
                PlaybackController.tickPosition((PlaybackController) A);
                return ci.n_2.a;
            case 11:
                {
                    FeedbackSheetFragment feedbackSheetFragment = (FeedbackSheetFragment) A;
                    boolean canRetry = ((FeedbackUiState) feedbackSheetFragment.getViewModel().uiState.z.j()).canRetry();
                    boolean userAllowedScreenshot = feedbackSheetFragment.getViewModel().screenshotAllowed;
                    boolean allowed;
                    // Consent is needed only when the current FeedbackUiState allows a retry and
                    // screenshotAllowed is false. For example, canRetry true with
                    // screenshotAllowed false gives ASK_FIRST, so askConsent(null) is called and
                    // false is returned; every other combination returns true.
                    if ((canRetry && !userAllowedScreenshot ? ConsentMode.ASK_FIRST : ConsentMode.ALLOW) == ConsentMode.ALLOW) {
                        allowed = true;
                    } else {
                        feedbackSheetFragment.getViewModel().askConsent(null);
                        allowed = false;
                    }
                    return allowed;
                }
            // Any caseId not matched above, including negative values, calls contactSupport on the
            // FeedbackSheetFragment.
            default:
                ((FeedbackSheetFragment) A).contactSupport();
                return ci.n_2.a;
        }
    }
}
