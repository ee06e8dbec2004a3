package de.blinkt.openvpn.fragments;

import android.view.View;

/** The recover-account sheet's buttons: kind 0 sends the request, kind 1 closes the sheet. */
public final class RecoverSheetClickListener implements View.OnClickListener {
    private final RecoverAccountSheet sheet;
    private final int kind;

    public RecoverSheetClickListener(RecoverAccountSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            sheet.sendRecovery();
        } else {
            sheet.dismiss();
        }
    }
}
