/*
 * Runnable that stores one string in the theme_preferences shared preferences, under a key chosen
 * by mode. Mode 0 uses font_family_id, 1 uses font_scale_id, and any other value uses
 * theme_preset_id. apply() queues the write asynchronously. Every exception, a null context
 * included, is caught and dropped, so the running thread never sees a failure.
 */
package app.shared;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceWriter implements Runnable {

    public final Context context;

    public final String value;

    public final int mode;

    public PreferenceWriter(Context context, String str, int i) {
        this.mode = i;
        this.context = context;
        this.value = str;
    }

    public final void run() {
        switch (mode) {
            case 0:
                Context context = this.context;
                String str = value;
                try {
                    // A null context throws here and is caught below, so nothing is written.
                    Intrinsics.checkNotNull(context);
                    // Mode 0 for getSharedPreferences is MODE_PRIVATE.
                    context.getSharedPreferences("theme_preferences", 0).edit().putString("font_family_id", str).apply();
                } catch (Throwable e) {
                }
                return;
            case 1:
                Context context2 = this.context;
                String str2 = value;
                try {
                    Intrinsics.checkNotNull(context2);
                    context2.getSharedPreferences("theme_preferences", 0).edit().putString("font_scale_id", str2).apply();
                } catch (Throwable e2) {
                }
                return;
            default:
                Context context3 = this.context;
                String str3 = value;
                try {
                    Intrinsics.checkNotNull(context3);
                    context3.getSharedPreferences("theme_preferences", 0).edit().putString("theme_preset_id", str3).apply();
                } catch (Throwable e3) {
                }
                return;
        }
    }
}
