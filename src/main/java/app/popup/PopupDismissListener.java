/*
 * Dialog dismiss handler that clears the AppUtils.initialized flag and then tells PopupGate the
 * "PaidPolicyNotice" popup is closed.
 */
package app.popup;

import android.content.DialogInterface;

import app.support3.AppUtils;

import de.blinkt.openvpn.ui.PopupGate;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AppUtils.initialized=false;
        PopupGate.INSTANCE.closed("PaidPolicyNotice");
    }
}
