/*
 * Holds the chosen font family and font size as process-wide state and turns them into theme
 * overlays, scale factors and typefaces. The two ids are read from the theme_preferences store on
 * the first call that needs one, then served from volatile statics; restorePreferences forces a
 * reread. applyFontTheme maps the ids to style resources, and getScaleFactor maps the scale id to
 * a multiplier. createTypeface prefers the typeface FontLoader holds for the same family and
 * otherwise falls back to the family catalog. Each id lookup answers an unknown id with a fallback
 * rather than failing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import io.securevpn.android.R;

import java.util.Iterator;
import java.util.List;

import bi.j_2;
import ci.l_2;
import ci.m_2;
import qi.k_2;

public final class FontThemeManager {

    /**
     * Catalog of eight families, which findFamily searches by id; the first five pass null as the
     * fourth argument and the last three pass a name.
     */
    public static final List fontFamilies = m_2.K(new FontFamily[]{new FontFamily("system", "Default", "sans-serif", null), new FontFamily("modern", "Modern", "sans-serif-medium", null), new FontFamily("compact", "Compact", "sans-serif-condensed", null), new FontFamily("serif", "Serif", "serif", null), new FontFamily("mono", "Monospace", "monospace", null), new FontFamily("inter", "Inter", "sans-serif", "Inter"), new FontFamily("nunito", "Nunito", "sans-serif", "Nunito"), new FontFamily("lora", "Lora", "serif", "Lora")});

    public static final List fontScales = m_2.K(new FontScale[]{new FontScale("small", "Small", 13.0f), new FontScale("default", "Default", 15.0f), new FontScale("large", "Large", 17.0f), new FontScale("xlarge", "Extra Large", 19.0f)});

    public static final j_2 typefaceCache;

    static {
        LazyInitializer initializer = new LazyInitializer(1);
        typefaceCache = new j_2(initializer);
    }

    /**
     * Null until loadPreferences or restorePreferences runs; getFamilyId reports null as "system",
     * and getScaleId reports a null currentScaleId as "default".
     */
    public static volatile String currentFamilyId = null;

    public static volatile String currentScaleId = null;

    /**
     * Guards the one-time load: once true, the getters stop reading the preferences store until
     * restorePreferences rewrites the ids.
     */
    public static volatile boolean prefsLoaded = false;

    public static void applyFontTheme(Activity activity) {
        k_2.h("activity", activity);
        try {
            // The family overlay goes on first and the scale overlay second, both with force true,
            // so they replace attributes already set in the theme. Any exception is swallowed, so
            // a failure after this call leaves the family applied without the scale.
            activity.getTheme().applyStyle(getFamilyThemeRes(getFamilyId(activity)), true);
            Resources.Theme theme = activity.getTheme();
            String scaleId = getScaleId(activity);
            int iHashCode = scaleId.hashCode();
            // Each hash branch is confirmed with equals, so an id that matches no branch, or only
            // collides with one, gets the Default overlay; "large" selects Large, while "huge"
            // selects Default.
            theme.applyStyle(iHashCode != -756726333 ? iHashCode != 102742843 ? (iHashCode == 109548807 && scaleId.equals("small")) ? R.style.ThemeOverlay_FontScale_Small : R.style.ThemeOverlay_FontScale_Default : scaleId.equals("large") ? R.style.ThemeOverlay_FontScale_Large : R.style.ThemeOverlay_FontScale_Default : scaleId.equals("xlarge") ? R.style.ThemeOverlay_FontScale_XLarge : R.style.ThemeOverlay_FontScale_Default, true);
        } catch (Throwable unused) {
        }
    }

    public static FontFamily findFamily(String id) {
        k_2.h("id", id);
        Object obj = null;
        Iterator it = fontFamilies.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (k_2.b(((FontFamily) next).id, id)) {
                obj = next;
                break;
            }
        }
        FontFamily fontFamily = (FontFamily) obj;
        // An id with no match, such as "lato", yields whatever l_2.b0 returns for fontFamilies
        // rather than null.
        return fontFamily == null ? (FontFamily) l_2.b0(fontFamilies) : fontFamily;
    }

    public static int getFamilyThemeRes(String familyId) {
        // Ids neither switch handles, "system" included, map to the System overlay; for example
        // "lora" gives the Lora overlay and "xyz" gives System.
        switch (familyId) {
            case "inter":
                return R.style.ThemeOverlay_FontFamily_Inter;
            case "mono":
                return R.style.ThemeOverlay_FontFamily_Mono;
            case "nunito":
                return R.style.ThemeOverlay_FontFamily_Nunito;
            default:
                switch (familyId) {
                    case "modern":
                        return R.style.ThemeOverlay_FontFamily_Modern;
                    case "serif":
                        return R.style.ThemeOverlay_FontFamily_Serif;
                    case "compact":
                        return R.style.ThemeOverlay_FontFamily_Compact;
                    case "lora":
                        return R.style.ThemeOverlay_FontFamily_Lora;
                    default:
                        return R.style.ThemeOverlay_FontFamily_System;
                }
        }
    }

    public static String getFamilyId(Context context) {
        k_2.h("context", context);
        loadPreferences(context);
        String str = currentFamilyId;
        return str == null ? "system" : str;
    }

    public static float getScaleFactor(Context context) {
        String scaleId = getScaleId(context);
        int iHashCode = scaleId.hashCode();
        // The multipliers are 0.88, 1.0, 1.12 and 1.24 for small, default, large and xlarge; any
        // other id, or a hash match that fails equals, returns 1.0.
        if (iHashCode == -756726333) {
            if (scaleId.equals("xlarge")) {
                return 1.24f;
            }
            return 1.0f;
        }
        if (iHashCode != 102742843) {
            if (iHashCode != 109548807 || !scaleId.equals("small")) {
                return 1.0f;
            }
        } else if (!scaleId.equals("large")) {
            return 1.0f;
        } else {
            return 1.12f;
        }
        return 0.88f;
    }

    public static String getScaleId(Context context) {
        k_2.h("context", context);
        loadPreferences(context);
        String str = currentScaleId;
        return str == null ? "default" : str;
    }

    public static Typeface getTypeface(Context context) {
        return createTypeface(context, 0);
    }

    public static void loadPreferences(Context context) {
        if (prefsLoaded) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("theme_preferences", 0);
            String string = sharedPreferences.getString("font_family_id", "system");
            // getString can still return null if null was stored, so the default id is substituted
            // and the statics never hold null after a load.
            if (string == null) {
                string = "system";
            }
            currentFamilyId = string;
            String string2 = sharedPreferences.getString("font_scale_id", "default");
            if (string2 == null) {
                string2 = "default";
            }
            currentScaleId = string2;
        } catch (Throwable unused) {
            // On any error both ids fall back to their defaults. prefsLoaded is still set below,
            // so these defaults stay until restorePreferences succeeds.
            currentFamilyId = "system";
            currentScaleId = "default";
        }
        prefsLoaded = true;
    }

    public static void restorePreferences(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("theme_preferences", 0);
            String string = sharedPreferences.getString("font_family_id", "system");
            if (string == null) {
                string = "system";
            }
            currentFamilyId = string;
            String string2 = sharedPreferences.getString("font_scale_id", "default");
            if (string2 == null) {
                string2 = "default";
            }
            currentScaleId = string2;
            // Unlike loadPreferences, this always rereads; on failure it leaves the ids and
            // prefsLoaded as they were.
            prefsLoaded = true;
        } catch (Throwable unused) {
        }
    }

    public static Typeface createTypeface(Context context, int style) {
        try {
            String familyId = getFamilyId(context);
            // Prefer the already loaded typeface when it belongs to the selected family.
            Typeface typeface = k_2.b(FontLoader.currentFamilyId, familyId) ? FontLoader.currentTypeface : null;
            // With no matching loaded typeface, the style is applied to the family named by
            // findFamily(familyId).previewFamily. Any exception yields the platform default
            // typeface in that style.
            return typeface != null ? Typeface.create(typeface, style) : Typeface.create(findFamily(familyId).previewFamily, style);
        } catch (Throwable unused) {
            return Typeface.defaultFromStyle(style);
        }
    }
}
