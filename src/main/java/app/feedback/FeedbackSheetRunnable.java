/*
 * Runnable that acts on a feedback sheet fragment's view model, chosen by phase. Phase 0 emits a
 * SUBMIT event, clears the draft in the state flow, and then calls submit, in that order. Every
 * other phase only fetches the view model.
 */
package app.feedback;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FeedbackSheetRunnable implements Runnable {
    public final int phase;
    public final FeedbackSheetFragment fragment;

    public FeedbackSheetRunnable(FeedbackSheetFragment feedbackSheetFragment, int phase) {
        this.phase = phase;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final void run() {
        int phase = this.phase;
        FeedbackSheetFragment feedbackSheetFragment = this.fragment;
        switch (phase) {
            default: {
                feedbackSheetFragment.getViewModel();
                return;
            }
            case 0: {
                FeedbackSheetViewModel feedbackSheetViewModel = feedbackSheetFragment.getViewModel();
                feedbackSheetViewModel.events.tryEmit(UiEventType.SUBMIT);
                MutableStateFlow stateFlow = feedbackSheetViewModel.stateFlow;
                // Clear text, voice, recording and attachments; keep stage, typing, reply choice, send state and failure.
                while (true) {
                    Object current;
                    // The loop repeats until stateFlow.compareAndSet returns true for the value just
                    // read and a copy built from it. Mask 899 keeps stage, typing, replyWanted, send
                    // and failure.
                    if (stateFlow.compareAndSet(current = stateFlow.getValue(), FeedbackUiState.copy$default((FeedbackUiState) current, "", false, false, CollectionsKt.emptyList(), null, false, null, null, 899))) break;
                }
                // Runs only after the loop above succeeds.
                feedbackSheetViewModel.submit();
                return;
            }
        }
    }
}
