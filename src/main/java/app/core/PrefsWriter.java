/*
 * A Runnable that stores one string in the private "theme_preferences" file. mode picks the key: 0
 * for the font family id, 1 for the font scale id, and any other value for the theme preset id.
 */
package app.core;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsWriter implements Runnable {
    public final int mode;
    public final Context context;
    public final String prefValue;

    /**
     * The argument order differs from the field order: context, then value, then mode.
     */
    public PrefsWriter(Context context, String prefValue, int mode) {
        this.mode = mode;
        this.context = context;
        this.prefValue = prefValue;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Context ctx = context;
                String presetId = prefValue;
                // apply() queues the disk write and returns at once. Any throw, including a null
                // context failing the check, is swallowed, so the runnable never fails on its
                // executor.
                try {
                    Intrinsics.checkNotNull(ctx);
                    ctx.getSharedPreferences("theme_preferences", 0).edit().putString("font_family_id", presetId).apply();
                } catch (Throwable throwable) {
                }
                break;
            }
            case 1: {
                Context ctx = context;
                String scaleId = prefValue;
                try {
                    Intrinsics.checkNotNull(ctx);
                    ctx.getSharedPreferences("theme_preferences", 0).edit().putString("font_scale_id", scaleId).apply();
                } catch (Throwable throwable) {
                }
                break;
            }
            default: {
                Context ctx = context;
                String presetId = prefValue;
                try {
                    Intrinsics.checkNotNull(ctx);
                    ctx.getSharedPreferences("theme_preferences", 0).edit().putString("theme_preset_id", presetId).apply();
                } catch (Throwable throwable) {
                }
            }
        }
    }
}
