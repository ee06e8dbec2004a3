/*
 * Keeps the user's colour preset. getPresetId reads the chosen id from SharedPreferences until the
 * static cache is loaded and serves the cache after that. getThemeResId maps an id to its style
 * overlay, and applyTheme applies that overlay to an activity. savePresetId checks the id against
 * presets, updates the cache at once and hands the write to a background thread, so readers in
 * this process see the new choice without waiting. An id not in presets is saved as "vmp" and maps
 * to no overlay.
 */
package app.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.collections.ArraysKt;
import io.securevpn.android.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class ThemeManager {

    // region — Presets Data

    public static volatile String cachedPresetId;
    public static final List presets;
    /**
     * Set only after cachedPresetId is written, in both getPresetId and savePresetId. Both fields
     * are volatile, so a reader that sees true also sees the cached id.
     */
    public static volatile boolean cacheLoaded;

    static {

        // These ids are the only values savePresetId accepts, but getThemeResId has its own
        // switch, so a new preset needs an entry in both.
        presets = ArraysKt.asList(new ThemePreset[]{
                new ThemePreset("vmp", "Secure VPN Blue", "#0C2D6A", "#134495"),
                new ThemePreset("teal", "Ocean Teal", "#0E7490", "#06B6D4"),
                new ThemePreset("emerald", "Emerald", "#065F46", "#10B981"),
                new ThemePreset("purple", "Royal Purple", "#5B21B6", "#7C3AED"),
                new ThemePreset("indigo", "Indigo Night", "#3730A3", "#6366F1"),
                new ThemePreset("sunset", "Sunset", "#9A3412", "#EA580C"),
                new ThemePreset("crimson", "Crimson", "#991B1B", "#DC2626"),
                new ThemePreset("rose", "Rose", "#9D174D", "#DB2777"),
                new ThemePreset("amber", "Amber Gold", "#92400E", "#D97706"),
                new ThemePreset("slate", "Slate Mono", "#1E293B", "#475569"),
                new ThemePreset("sky", "Sky", "#0369A1", "#0EA5E9"),
                new ThemePreset("mint", "Mint", "#0F766E", "#14B8A6"),
                new ThemePreset("lavender", "Lavender", "#7C3AED", "#A78BFA")
        });
    }

    // endregion

    // region — Read Preset from SharedPreferences

    public static String getPresetId(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Once the cache is loaded, preference changes made other than through savePresetId are
        // not seen in this process.
        if (cacheLoaded) {
            String cached = cachedPresetId;
            return cached == null ? "vmp" : cached;
        }
        String prefValue = "vmp";
        try {
            // Mode 0 is Context.MODE_PRIVATE. Any failure while reading is swallowed and leaves
            // "vmp", which is then cached like a real value.
            SharedPreferences prefs = context.getSharedPreferences("theme_preferences", 0);
            String stored = prefs.getString("theme_preset_id", "vmp");
            prefValue = stored != null ? stored : "vmp";
        } catch (Throwable th) {
        }
        cachedPresetId = prefValue;
        cacheLoaded = true;
        return prefValue;
    }

    // endregion

    // region — Preset ID → StyleRes Mapping

    public static int getThemeResId(String presetId) {
        switch (presetId) {
            case "vmp":      return R.style.ThemeOverlay_Preset_Vmp;
            case "teal":     return R.style.ThemeOverlay_Preset_Teal;
            case "emerald":  return R.style.ThemeOverlay_Preset_Emerald;
            case "purple":   return R.style.ThemeOverlay_Preset_Purple;
            case "indigo":   return R.style.ThemeOverlay_Preset_Indigo;
            case "sunset":   return R.style.ThemeOverlay_Preset_Sunset;
            case "crimson":  return R.style.ThemeOverlay_Preset_Crimson;
            case "rose":     return R.style.ThemeOverlay_Preset_Rose;
            case "amber":    return R.style.ThemeOverlay_Preset_Amber;
            case "slate":    return R.style.ThemeOverlay_Preset_Slate;
            case "sky":      return R.style.ThemeOverlay_Preset_Sky;
            case "mint":     return R.style.ThemeOverlay_Preset_Mint;
            case "lavender": return R.style.ThemeOverlay_Preset_Lavender;
            // 0 marks an unknown id. applyTheme treats it as "apply nothing", leaving the
            // activity's own theme.
            default:         return 0;
        }
    }

    // endregion

    // region — Apply / Save Preset

    public static void applyTheme(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            String presetId = getPresetId(activity);
            int resId = getThemeResId(presetId);
            if (resId != 0) {
                // force=true lets the overlay's values replace ones the theme already holds. Only
                // resources resolved after this call see the change.
                activity.getTheme().applyStyle(resId, true);
            }
        } catch (Throwable e) {
        }
    }

    public static void savePresetId(Context context, String presetId) {
        Iterable presetList = presets;
        boolean anyResult = false;
        // presets is a fixed non-empty list, so the search loop runs and stops at the first preset
        // whose id equals presetId.
        if ((presetList instanceof Collection) && ((Collection) presetList).isEmpty()) {
            anyResult = false;
        } else {
            Iterator iterator = presetList.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object it = iterator.next();
                    if (((ThemePreset) it).id.equals(presetId)) {
                        anyResult = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // An unknown id such as "ocean" is saved as "vmp". A null presetId also becomes "vmp",
        // since equals(null) is false.
        final String finalPreset = (anyResult) ? presetId: "vmp";
        // The cache is updated on the calling thread before the write starts, so getPresetId
        // returns the new id at once even while the write is pending.
        cachedPresetId = finalPreset;
        cacheLoaded = true;
        Context applicationContext = context.getApplicationContext();
        // Only the application context goes to the daemon thread, so the write holds no activity
        // while it runs.
        Thread thread = new Thread(new PreferenceWriter(applicationContext, finalPreset, 2), "theme-preset-persist");
        thread.setDaemon(true);
        thread.start();
    }

    // endregion
}
