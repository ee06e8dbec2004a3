/*
 * A Runnable for the feedback sheet, chosen by kind: 0 sends the pending answer and any other kind
 * clears it. Both reach the fragment's view model only when run() executes.
 */
package app.feedback;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

public final class FeedbackRunnable implements Runnable {
    public final int kind;
    public final FeedbackSheetFragment fragment;

    public FeedbackRunnable(FeedbackSheetFragment feedbackSheetFragment, int i) {
        this.kind = i;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        FeedbackSheetFragment sheet = this.fragment;
        switch (i) {
            case 0: {
                FeedbackSheetViewModel viewModel = sheet.getViewModel();
                viewModel.events.q(FeedbackEvent.SENDING);
                ej.d1_2 stateFlow = viewModel.stateFlow;
                Object value;
                // The loop keeps reading j() and passing that value, together with a modified copy
                // of it, to i until i returns true. The copy is therefore always built from the
                // value just read.
                do {
                    value = stateFlow.j();
                } while (!stateFlow.i(value, FeedbackUiState.copy((FeedbackUiState) value, null, null, null, "", false, false, di.u_2.z, null, false, null, null, 1799)));
                // Submits whatever pendingAnswer holds at this moment; a run of the other kind
                // beforehand leaves it null.
                viewModel.submit(viewModel.pendingAnswer);
                return;
            }
            default:
                sheet.getViewModel().pendingAnswer = null;
                return;
        }
    }
}
