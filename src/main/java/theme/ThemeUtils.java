package theme;

import android.content.Context;
import android.graphics.Color;

import app.shared.ThemeManager;
import app.shared.ThemePreset;

/** The colour that charts draw in: the end colour of the theme preset the user picked. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static int themeColor(Context context) {
        String presetId = ThemeManager.getPresetId(context);
        ThemePreset chosen = (ThemePreset) ThemeManager.presets.get(0);
        for (Object preset : ThemeManager.presets) {
            if (((ThemePreset) preset).id.equals(presetId)) {
                chosen = (ThemePreset) preset;
            }
        }
        return Color.parseColor(chosen.gradEnd);
    }
}
