/*
 * Dialog whose cancel request goes through a guard. When the guard answers true the normal cancel
 * runs, and otherwise g().M(3) runs instead.
 */
package app.milebex;

import android.content.Context;

import de.blinkt.openvpn.feature.support.ui.conversation.CancelGuard;

public final class CancellableDialog extends i8.e_2 {

    public final CancelGuard canCancel;

    public CancellableDialog(Context context, int i, CancelGuard cancelGuard) {

        super(context, i);
        canCancel = cancelGuard;
    }

    public final void cancel() {

        // The guard's result is cast and unboxed to Boolean, so it must return a non-null Boolean
        // or this throws.
        if ((Boolean) canCancel.invoke()) {
            super.cancel();
        } else {
            g().M(3);
        }
    }
}
