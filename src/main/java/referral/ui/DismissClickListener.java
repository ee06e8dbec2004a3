/*
 * Click listener that closes a bottom sheet dialog and then runs a zero-argument action. Both
 * branches of mode do the same two steps in the same order: dismiss first, then invoke, so the
 * action runs after the dialog has been asked to close.
 */
package referral.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.functions.Function0;


public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final BottomSheetDialog dialog;
    public final Function0 onConfirm;

    public DismissClickListener(BottomSheetDialog updateDialog, Function0 zeroArgAction, int i) {
        this.mode = i;
        this.dialog = updateDialog;
        this.onConfirm = zeroArgAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomSheetDialog updateDialog = this.dialog;
        Function0 zeroArgAction = this.onConfirm;
        switch (this.mode) {
            case 0:
                // If the action throws, the dismiss call has already been made.
                updateDialog.dismiss();
                zeroArgAction.invoke();
                break;
            default:
                updateDialog.dismiss();
                zeroArgAction.invoke();
                break;
        }
    }
}
