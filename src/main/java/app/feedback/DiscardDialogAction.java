package app.feedback;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The buttons of the sheet's discard question: kind 0 discards what the user wrote and closes the
 * sheet (FeedbackSheetRunnable's phase 0: the recorder stops, the draft is cleared, the view model
 * submits); kind 1 keeps it and leaves the sheet open.
 */
public final class DiscardDialogAction implements Function0<Unit> {
    public final FeedbackSheetFragment fragment;
    public final int kind;

    public DiscardDialogAction(FeedbackSheetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (this.kind == 0) {
            new FeedbackSheetRunnable(this.fragment, 0).run();
        }
        return Unit.INSTANCE;
    }
}
