package de.blinkt.openvpn.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.shared.FontFamily;
import app.shared.FontScale;
import app.shared.ShareTarget;
import app.shared.ThemeChangeListener;
import app.shared.ThemeManager;
import app.shared.ThemePreset;

/**
 * Click on a choice tile of the font picker: kind 2 picks a size, kind 3 a family. The choice is
 * only shown in the preview; applySelection saves it. Kinds 5 and 6 are a colour preset of the
 * colour sheet and of the preset picker, applied at once.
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
            // A share target of the app share sheet (ShareTargetAdapter's row): its pick is handed on.
            case 0: {
                ((ShareTargetAdapter) owner).onClick.invoke((ShareTarget) item);
                break;
            }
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
            case 5: {
                // The colour sheet applies a preset at once.
                ((ThemeColorSliderSheet) owner).applyTheme(((ThemePreset) item).id);
                break;
            }
            case 6: {
                // The preset picker: the colour preset is saved, the picker closes and the
                // activity takes the new colours on its next frame.
                ThemePresetPickerDialogFragment picker = (ThemePresetPickerDialogFragment) owner;
                ThemeManager.savePresetId(picker.requireContext(), ((ThemePreset) item).id);
                FragmentActivity activity = picker.getActivity();
                picker.dismiss();
                if (activity != null) {
                    activity.getWindow().getDecorView().post(new ActivityRecreateTask(
                            activity instanceof ThemeChangeListener ? (ThemeChangeListener) activity : null, activity, 1));
                }
                break;
            }
        }
    }
}
