/*
 * Supplies one of two SharedPreferences files in mode 0 (Context.MODE_PRIVATE) from the
 * SupportManager's holder, cast to Context. A kind of 0 selects support_prefs, and any other value
 * selects support_feedback_prefs.
 */
package app.support5;

import android.content.Context;
import android.content.SharedPreferences;

import app.support2.SupportManager;
import kotlin.jvm.functions.Function0;

public final class PrefsProvider implements Function0 {
    public final int kind;
    public final SupportManager manager;

    public PrefsProvider(SupportManager supportManager, int n) {
        this.kind = n;
        this.manager = supportManager;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        SupportManager supportManager = this.manager;
        SharedPreferences sharedPreferences = null;
        switch (n) {
            default: {
                // Although it is written first, default matches only kinds other than 0; kind 1,
                // for example, lands here.
                sharedPreferences = ((Context) supportManager.holder).getSharedPreferences("support_feedback_prefs", 0);
                break;
            }
            case 0: {
                sharedPreferences = ((Context) supportManager.holder).getSharedPreferences("support_prefs", 0);
            }
        }
        return sharedPreferences;
    }
}
