package de.blinkt.openvpn.fragments;

import android.view.View;

/**
 * The font picker's buttons: kind 0 applies the selection, kind 1 resets it to the defaults.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final FontPickerSheet sheet;
    public final int kind;

    public ActionClickListener(FontPickerSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            sheet.applySelection(sheet.selectedFamily, sheet.selectedSize);
        } else {
            sheet.selectedFamily = "system";
            sheet.selectedSize = "default";
            sheet.refreshPreview();
        }
    }
}
