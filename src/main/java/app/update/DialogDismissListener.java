/*
 * Runs the stored ServiceFactory action each time the dialog it is attached to is dismissed,
 * ignoring which dialog fired.
 */
package app.update;

import android.content.DialogInterface;

import app.core.ServiceFactory;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ServiceFactory action;

    public DialogDismissListener(ServiceFactory action) {
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        this.action.invoke();
    }
}
