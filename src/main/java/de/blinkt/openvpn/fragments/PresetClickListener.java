package de.blinkt.openvpn.fragments;

import android.view.View;

import app.shared.FontFamily;
import app.shared.FontScale;

/**
 * Click on a choice tile of the font picker: kind 2 picks a size, kind 3 a family. The choice is
 * only shown in the preview; applySelection saves it.
 */
public final class PresetClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object item;

    public PresetClickListener(Object owner, int kind, Object item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                FontPickerSheet sheet = (FontPickerSheet) owner;
                sheet.selectedSize = ((FontScale) item).id;
                sheet.refreshPreview();
                break;
            }
            case 3: {
                FontPickerSheet sheet = (FontPickerSheet) owner;
                sheet.selectedFamily = ((FontFamily) item).id;
                sheet.refreshPreview();
                break;
            }
        }
    }
}
