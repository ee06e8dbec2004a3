/*
 * Runnable that acts on the feedback sheet's view model. Action 0 submits the pending reply, and
 * any other action clears it.
 */
package app.milebex;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

public final class FeedbackRunnable implements Runnable {

    public final int action;
    public final FeedbackSheetFragment fragment;

    public FeedbackRunnable(FeedbackSheetFragment feedbackSheetFragment, int action) {
        this.action = action;
        this.fragment = feedbackSheetFragment;
    }

    @Override
    public final void run() {
        FeedbackSheetFragment fragment2 = this.fragment;

        switch (this.action) {

            default:
                fragment2.getViewModel().pendingReply = null;
                break;

            case 0:
                FeedbackSheetViewModel viewModel2 = fragment2.getViewModel();
                // SUBMITTING is posted before the state is touched.
                viewModel2.events.post(SheetActionChoice.SUBMITTING);
                dj.e1 stateFlow = viewModel2.stateFlow;

                Object obj;

                do {
                    obj = stateFlow.j();

                } while (!stateFlow.i(obj, FeedbackState.copy$default((FeedbackState) obj, null, null, null, "", false, false, ci.u_2.z, null, false, null, null, 1799)));

                // pendingReply is read after the reset and is not cleared here; only the default
                // branch sets it to null.
                viewModel2.sendReply(viewModel2.pendingReply);
                break;
        }
    }
}
