/*
 * When a dialog is shown, makes the Material bottom sheet container's background transparent for
 * kind 0; other kinds do nothing.
 */
package app.update;

import android.content.DialogInterface;
import android.view.View;


import io.securevpn.android.R;


public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target;

    public DialogShowListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // For kind 0 the target must be a BottomSheetDialog, or the cast throws
                // ClassCastException. If the design_bottom_sheet view is not found, the background
                // is left unchanged.
                View viewFindViewById = ((com.google.android.material.bottomsheet.BottomSheetDialog) obj).findViewById(R.id.design_bottom_sheet);
                if (viewFindViewById != null) {
                    viewFindViewById.setBackgroundResource(android.R.color.transparent);
                    return;
                }
                return;
        }
    }
}
