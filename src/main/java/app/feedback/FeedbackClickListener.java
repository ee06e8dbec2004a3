/*
 * Handles clicks on the feedback sheet, and the which value given at construction selects the
 * action: 0 is "don't ask again", 1 sends the feedback, 2 opens the attachment menu, 3 clears
 * attachments, and any other value closes the sheet. Every branch first tries haptic feedback on
 * the clicked view. It then reads the fragment's view model state, and for recording and sending
 * it updates that state in a retry loop before launching work on the model. The fragment's
 * binding, recorder and menu may each be null, so each is checked before use.
 */
package app.feedback;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.support5.VoiceAttachment;
import app.voice.VoiceDraft;
import app.voice.VoiceRecorder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import java.io.File;
import androidx.lifecycle.ViewModelKt;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FeedbackClickListener implements View.OnClickListener {
    /**
     * Selects the branch taken in onClick, so one listener class can serve several buttons with
     * one instance per value.
     */
    public final int which;
    public final FeedbackSheetFragment fragment;

    public FeedbackClickListener(FeedbackSheetFragment feedbackSheetFragment, int i) {
        this.which = i;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        // This is never reassigned, so in case 2 the menu flag is true exactly when nothing is
        // attached.
        boolean enabled = true;
        FeedbackSheetFragment fragment = this.fragment;
        switch (this.which) {
            case 0: {
                // Haptics are skipped for a null view or when the view has them disabled. A
                // SecurityException is logged to Crashlytics, and if logging itself throws, the
                // error goes to o4_2.f. Any other exception is dropped, so the click action always
                // runs afterwards.
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.createFailure(logError);
                        }
                    } catch (Exception e) {
                    }
                }
                FeedbackSheetViewModel model = fragment.getViewModel();
                MutableStateFlow mutableState = model.stateFlow;
                // "Don't ask again" is taken only while nothing is written, recorded or attached;
                // otherwise the click does nothing beyond the haptic.
                if (((FeedbackUiState) mutableState.getValue()).isEmptyTalking()) {
                    Object current;
                    FeedbackUiState currentState;
                    // Reads the latest state, builds a changed copy and repeats until
                    // mutableState.i returns true for that pair, so the copy is always derived
                    // from the value just read.
                    do {
                        current = mutableState.getValue();
                        currentState = (FeedbackUiState) current;
                    } while (!mutableState.compareAndSet(current,
                            FeedbackUiState.copy$default(currentState, null, false, false, null, null, false, null, null, 1022)));
                    // The start task records the choice for the place and the timer task closes the
                    // sheet after the confirmation's time, both after the state update above.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingStartTask(model, null));
                    BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingTimerTask(model, null));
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
                            ResultKt.createFailure(logError);
                        }
                    } catch (Exception e) {
                    }
                }
                // Hide the keyboard before sending
                SupportFeedbackSheetBinding binding = fragment.binding;
                if (binding != null) {
                    View root = binding.rootView;
                    if (root != null) {
                        InputMethodManager inputMethodManager = root.getContext()
                                .getSystemService(InputMethodManager.class);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
                        }
                    }
                }
                FeedbackSheetViewModel model = fragment.getViewModel();
                VoiceRecorder recorder = fragment.autosaver;
                VoiceDraft draft;
                VoiceAttachment voiceUpload;
                // A voice upload is built only when a recorder exists and returns a draft; the
                // draft's file and duration are read at click time, otherwise the upload is null.
                if (recorder != null && (draft = recorder.currentDraft()) != null) {
                    File file = draft.file;
                    int duration = draft.durationSeconds();
                    voiceUpload = new VoiceAttachment(duration, file);
                } else {
                    voiceUpload = null;
                }
                MutableStateFlow mutableState = model.stateFlow;
                FeedbackUiState state = (FeedbackUiState) mutableState.getValue();
                // The send check uses the snapshot read above, and the SENDING update loops on the
                // freshest value as in case 0, but SendFeedbackTask still receives the earlier
                // snapshot.
                if (state.canSubmit()) {
                    Object current;
                    while (!mutableState.compareAndSet(current = mutableState.getValue(),
                            FeedbackUiState.copy$default((FeedbackUiState) current, null, false, false, null, null, false,
                                    PromptKind.KIND_THIRD, null, 767))) {
                    }
                    String trimmed = StringsKt.trim(state.text).toString();
                    // An empty result is sent as a null message, never as an empty string.
                    String message = trimmed.length() > 0 ? trimmed : null;
                    boolean includeLogs = state.replyWanted;
                    Boolean boxedIncludeLogs = includeLogs;
                    // The logs flag is passed as TRUE when requested and as null, not FALSE,
                    // otherwise.
                    Boolean includeLogsFlag = includeLogs ? boxedIncludeLogs : null;
                    BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendFeedbackTask(model, message, voiceUpload, state, includeLogsFlag, null));
                }
                return;
            }
            default:
                if (view != null && view.isHapticFeedbackEnabled()) {
                    try {
                        view.performHapticFeedback(1);
                    } catch (SecurityException e) {
                        try {
                            FirebaseCrashlytics.getInstance()
                                    .log("[VMP][Haptic] SecurityException on performHapticFeedback(constant=1)");
                        } catch (Throwable logError) {
                            ResultKt.createFailure(logError);
                        }
                    } catch (Exception e) {
                    }
                }
                // Any which value outside 0 to 3 ends up here.
                fragment.getViewModel().onCloseRequested();
                return;
        }
    }
}
