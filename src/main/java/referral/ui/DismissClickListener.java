package referral.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import functions.ZeroArgAction;

/**
 * Click handler that closes the dialog and then runs the confirm action.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final BottomSheetDialog dialog;
    public final ZeroArgAction onConfirm;

    public DismissClickListener(BottomSheetDialog updateDialog, ZeroArgAction zeroArgAction, int i) {
        this.mode = i;
        this.dialog = updateDialog;
        this.onConfirm = zeroArgAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomSheetDialog updateDialog = this.dialog;
        ZeroArgAction zeroArgAction = this.onConfirm;
        // Both modes do the same thing: the dialog is dismissed first, then the action runs.
        switch (this.mode) {
            case 0:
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
