/*
 * Manages the app's colour preset. It holds a fixed list of 13 ThemePreset entries, caches the
 * chosen id in static volatile fields after the first read from the "theme_preferences"
 * SharedPreferences, and maps each id to an overlay style applied to an activity's theme.
 * savePreset updates the cache at once and hands persistence to a BackgroundTask on a daemon
 * thread, so later reads use the cache and not storage.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import io.securevpn.android.R;

import java.util.List;

public abstract class ThemeManager {

    /**
     * Membership in this list decides which ids savePreset accepts.
     */
    public static final List<ThemePreset> presets;
    /**
     * Writers set currentPresetId before this flag, so a reader that sees true also sees the id
     * through volatile ordering.
     */
    public static volatile boolean presetLoaded = false;

    public static volatile String currentPresetId = null;

    static {
        ThemePreset[] presetArray = {new ThemePreset("vmp", "Secure VPN Blue", "#0C2D6A", "#134495"), new ThemePreset("teal", "Ocean Teal", "#0E7490", "#06B6D4"), new ThemePreset("emerald", "Emerald", "#065F46", "#10B981"), new ThemePreset("purple", "Royal Purple", "#5B21B6", "#7C3AED"), new ThemePreset("indigo", "Indigo Night", "#3730A3", "#6366F1"), new ThemePreset("sunset", "Sunset", "#9A3412", "#EA580C"), new ThemePreset("crimson", "Crimson", "#991B1B", "#DC2626"), new ThemePreset("rose", "Rose", "#9D174D", "#DB2777"), new ThemePreset("amber", "Amber Gold", "#92400E", "#D97706"), new ThemePreset("slate", "Slate Mono", "#1E293B", "#475569"), new ThemePreset("sky", "Sky", "#0369A1", "#0EA5E9"), new ThemePreset("mint", "Mint", "#0F766E", "#14B8A6"), new ThemePreset("lavender", "Lavender", "#7C3AED", "#A78BFA")};
        presets = ci.m_2.K(presetArray);
    }

    public static final void applyTheme(Activity activity) {
        qi.k_2.h("activity", activity);
        try {
            int themeStyleRes = ThemeManager.getThemeStyleRes(getSavedPresetId(activity));
            // Unknown ids map to 0, which leaves the activity theme unchanged.
            if (themeStyleRes != 0) {
                // Passing true lets the overlay's attributes replace ones the theme already
                // defines.
                activity.getTheme().applyStyle(themeStyleRes, true);
            }
        } catch (Throwable ignored) {
        }
    }

    public static String getSavedPresetId(Context context) {
        qi.k_2.h("context", context);
        String presetId = "vmp";
        // After the first load, storage is not read again, and a null cache still yields "vmp".
        if (presetLoaded) {
            String cached = currentPresetId;
            if (cached == null) {
                return "vmp";
            }
            return cached;
        }
        try {
            // Mode 0 is private storage, and "vmp" is the default when the key is absent.
            String stored = context.getSharedPreferences("theme_preferences", 0).getString("theme_preset_id", "vmp");
            if (stored != null) {
                presetId = stored;
            }
        } catch (Throwable ignored) {
        }
        // The result is cached even when the read failed, so "vmp" sticks until savePreset runs.
        currentPresetId = presetId;
        presetLoaded = true;
        return presetId;
    }

    public static final int getThemeStyleRes(String str) {
        switch (str) {
            case "vmp":
                return R.style.ThemeOverlay_Preset_Vmp;
            case "teal":
                return R.style.ThemeOverlay_Preset_Teal;
            case "emerald":
                return R.style.ThemeOverlay_Preset_Emerald;
            case "purple":
                return R.style.ThemeOverlay_Preset_Purple;
            case "indigo":
                return R.style.ThemeOverlay_Preset_Indigo;
            case "sunset":
                return R.style.ThemeOverlay_Preset_Sunset;
            case "crimson":
                return R.style.ThemeOverlay_Preset_Crimson;
            case "rose":
                return R.style.ThemeOverlay_Preset_Rose;
            case "amber":
                return R.style.ThemeOverlay_Preset_Amber;
            case "slate":
                return R.style.ThemeOverlay_Preset_Slate;
            case "lavender":
                return R.style.ThemeOverlay_Preset_Lavender;
            case "sky":
                return R.style.ThemeOverlay_Preset_Sky;
            case "mint":
                return R.style.ThemeOverlay_Preset_Mint;
            default:
                return 0;
        }
    }

    public static void savePreset(Context context, String presetId) {
        // A linear scan over the 13 presets.
        boolean known = false;
        for (ThemePreset preset : presets) {
            if (preset.presetId.equals(presetId)) {
                known = true;
                break;
            }
        }
        // Unknown ids fall back to the default preset
        if (!known) {
            presetId = "vmp";
        }
        // The cache is updated before persistence starts, so readers see the new id at once.
        currentPresetId = presetId;
        presetLoaded = true;
        Context applicationContext = context.getApplicationContext();
        // Persistence runs off the caller's thread through BackgroundTask mode 2. A daemon thread
        // does not keep the process alive.
        Thread thread = new Thread(new BackgroundTask(applicationContext, presetId, 2), "theme-preset-persist");
        thread.setDaemon(true);
        thread.start();
    }
}
