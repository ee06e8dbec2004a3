/*
 * Keeps the user's font family and text scale choices in volatile static fields, read once from
 * the "theme_preferences" store and turned into theme overlays, a float scale factor or a
 * Typeface. getFamilyId and getScaleId trigger the first read. reloadPreferences rereads
 * unconditionally, for use after the stored choices change. Every lookup maps an unknown id to the
 * system family or the default scale. applyTheme applies the family overlay first and then the
 * scale overlay.
 */
package app.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import io.securevpn.android.R;

import java.util.concurrent.Executors;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

/**
 * Font preference accessor.
 * Reads font family and scale from SharedPreferences and applies them as theme overlays.
 */
public final class FontPreferences {
    /**
     * Order matters, because findFamily returns the first entry ("system") when no id matches.
     */
    public static final List<FontFamily> fontFamilies = CollectionsKt.listOf(
            new FontFamily("system", "Default", "sans-serif", null),
            new FontFamily("modern", "Modern", "sans-serif-medium", null),
            new FontFamily("compact", "Compact", "sans-serif-condensed", null),
            new FontFamily("serif", "Serif", "serif", null),
            new FontFamily("mono", "Monospace", "monospace", null),
            new FontFamily("inter", "Inter", "sans-serif", "Inter"),
            new FontFamily("nunito", "Nunito", "sans-serif", "Nunito"),
            new FontFamily("lora", "Lora", "serif", "Lora"));

    /**
     * The ids here match the cases handled by applyTheme and getScaleFactor; any other stored id
     * is treated as "default".
     */
    public static final List<FontScale> fontScales = CollectionsKt.listOf(
            new FontScale("small", "Small", 13.0F),
            new FontScale("default", "Default", 15.0F),
            new FontScale("large", "Large", 17.0F),
            new FontScale("xlarge", "Extra Large", 19.0F));
    /**
     * A lazily built executor with one daemon thread named "font-pref-persist", so a pending task
     * never keeps the process alive.
     */
    public static final Lazy mutex = LazyKt.lazy(() -> Executors.newSingleThreadExecutor(runnable -> { Thread thread = new Thread(runnable, "font-pref-persist"); thread.setDaemon(true); return thread; }));
    /**
     * Set once the values have been read (or defaulted after a failure); volatile so other threads
     * see the update.
     */
    public static volatile boolean loaded = false;
    public static volatile String familyId = null;
    public static volatile String scaleId = null;

    /**
     * Apply font preferences as theme overlays.
     */
    public static void applyTheme(Activity activity) {
        try {
            int familyRes = getFamilyThemeOverlay(getFamilyId(activity));
            // Passing true forces the overlay's attributes over values the theme already defines.
            activity.getTheme().applyStyle(familyRes, true);
            Resources.Theme theme = activity.getTheme();
            int scaleRes;
            switch (getScaleId(activity)) {
                case "small":
                    scaleRes = R.style.ThemeOverlay_FontScale_Small;
                    break;
                case "default":
                // "default" and any unrecognized id share the Default overlay.
                default:
                    scaleRes = R.style.ThemeOverlay_FontScale_Default;
                    break;
                case "large":
                    scaleRes = R.style.ThemeOverlay_FontScale_Large;
                    break;
                case "xlarge":
                    scaleRes = R.style.ThemeOverlay_FontScale_XLarge;
                    break;
            }
            theme.applyStyle(scaleRes, true);
        } catch (Throwable t) {
            // Leave the theme unchanged if an overlay cannot be applied.
        }
    }

    public static void loadPreferences(Context context) {
        // After the first load this returns at once, so later edits to the store are seen only
        // through reloadPreferences.
        if (loaded) return;
        try {
            SharedPreferences prefs = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE);
            String string = prefs.getString("font_family_id", "system");
            // The null check falls back to "system" in case the store returns null.
            familyId = string != null ? string : "system";
            String string2 = prefs.getString("font_scale_id", "default");
            scaleId = string2 != null ? string2 : "default";
        } catch (Throwable t) {
            familyId = "system";
            scaleId = "default";
        }
        loaded = true;
    }

    /**
     * Linear search by id; for example, "nunito" returns the Nunito entry, while an unknown id
     * such as "comic" returns the Default entry.
     */
    public static FontFamily findFamily(String id) {
        List families = fontFamilies;
        Iterator it = families.iterator();
        Object next;
        do {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
        } while (!Intrinsics.areEqual(((FontFamily) next).id, id));
        FontFamily matched = (FontFamily) next;
        if (matched == null) {
            matched = (FontFamily) CollectionsKt.first(families);
        }
        return matched;
    }

    /**
     * Unknown ids, "system" included, map to the System overlay.
     */
    public static int getFamilyThemeOverlay(String familyId) {
        switch (familyId) {
            case "compact":
                return R.style.ThemeOverlay_FontFamily_Compact;
            case "serif":
                return R.style.ThemeOverlay_FontFamily_Serif;
            case "mono":
                return R.style.ThemeOverlay_FontFamily_Mono;
            case "inter":
                return R.style.ThemeOverlay_FontFamily_Inter;
            case "nunito":
                return R.style.ThemeOverlay_FontFamily_Nunito;
            case "lora":
                return R.style.ThemeOverlay_FontFamily_Lora;
            case "modern":
                return R.style.ThemeOverlay_FontFamily_Modern;
            default:
                return R.style.ThemeOverlay_FontFamily_System;
        }
    }

    public static String getFamilyId(Context context) {
        loadPreferences(context);
        String familyId = FontPreferences.familyId;
        // Returns "system" when no value was set, so callers always get a non-null id.
        return familyId == null ? "system" : familyId;
    }

    public static String getScaleId(Context context) {
        loadPreferences(context);
        String scaleId = FontPreferences.scaleId;
        return scaleId == null ? "default" : scaleId;
    }

    /**
     * Unlike loadPreferences, this ignores the loaded flag; on failure the previous values and the
     * flag stay as they were.
     */
    public static void reloadPreferences(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE);
            String string = prefs.getString("font_family_id", "system");
            familyId = string != null ? string : "system";
            String string2 = prefs.getString("font_scale_id", "default");
            scaleId = string2 != null ? string2 : "default";
            loaded = true;
        } catch (Throwable t) {
            // Keep the previously loaded values.
        }
    }

    public static float getScaleFactor(Context context) {
        String scaleId = getScaleId(context);
        // The cases switch on the string's hash code and then confirm with equals, so "large"
        // yields 1.12 while "default" or an unknown id yields 1.0.
        switch (scaleId.hashCode()) {
            case -756726333:
                if (scaleId.equals("xlarge")) return 1.24f;
                break;
            case 109548807:
                if (scaleId.equals("small")) return 0.88f;
                break;
            case 102742843:
                if (scaleId.equals("large")) return 1.12f;
                break;
        }
        return 1.0f;
    }

    public static Typeface createTypeface(Context context, int style) {
        try {
            String familyId = getFamilyId(context);
            // The typeface cached by FontProvider is reused only when it was built for the current
            // family; otherwise one is created from the family's previewFamily name.
            Typeface base = Intrinsics.areEqual(FontProvider.lastFamilyId, familyId)
                    ? FontProvider.cachedTypeface : null;
            if (base != null) {
                return Typeface.create(base, style);
            }
            return Typeface.create(findFamily(familyId).previewFamily, style);
        } catch (Throwable t) {
            // Any failure falls back to the platform default typeface in the requested style.
            return Typeface.defaultFromStyle(style);
        }
    }

    public static Typeface getTypeface(Context context) {
        // Style 0 is Typeface.NORMAL.
        return createTypeface(context, 0);
    }

}
