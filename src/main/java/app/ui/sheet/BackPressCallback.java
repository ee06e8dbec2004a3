/*
 * The feedback sheet's back press (kind 7, the one kind that FeedbackSheetFragment constructs).
 * The sheet's render enables it exactly while something is written, recorded or attached; then a
 * back press asks the view model to close, which with that content pending asks whether to
 * discard it. While it is disabled, back falls through to the dialog's own cancel.
 */
package app.ui.sheet;

import androidx.activity.OnBackPressedCallback;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    // Starts disabled: the first render sets it.
    public BackPressCallback(int kind, Object target) {
        super(false);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        ((FeedbackSheetFragment) this.target).getViewModel().onCloseRequested();
    }
}
