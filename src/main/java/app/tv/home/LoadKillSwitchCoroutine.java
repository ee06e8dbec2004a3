package app.tv.home;

import android.content.Context;
import android.content.SharedPreferences;

import killswitch.KillSwitchConfig;

/** Reads whether the kill switch is enabled; false if the setting cannot be read. */
public final class LoadKillSwitchCoroutine extends ii.j_2 implements qi.p_2 {
    public Object L$0;
    public final Context $appContext;

    public LoadKillSwitchCoroutine(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.$appContext = context;
    }

    @Override
    public final gi.f_2 create(Object object, gi.f_2 continuation) {
        LoadKillSwitchCoroutine loadKillSwitchCoroutine = new LoadKillSwitchCoroutine(this.$appContext, continuation);
        loadKillSwitchCoroutine.L$0 = object;
        return loadKillSwitchCoroutine;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((LoadKillSwitchCoroutine) this.create((bj.c0_2) p0, (gi.f_2) p1)).invokeSuspend(ci.n_2.a);
    }

    /**
     * Does the same read as the kill-switch step in LoadAccountCoroutine, so both must use the
     * same file name and keys.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        bj.c0_2 coroutineScope = (bj.c0_2) this.L$0;
        Context context = this.$appContext;
        Object object;
        try {
            ri.k_2.g(context);
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("kill_switch_prefs", 0);
            Object result2;
            try {
                KillSwitchConfig defaults;
                // Missing keys fall back to KillSwitchConfig.DEFAULT, so with nothing stored the
                // result is DEFAULT.enabled, not false.
                result2 = new KillSwitchConfig(sharedPreferences.getBoolean("enabled", (defaults = KillSwitchConfig.DEFAULT).enabled),
                        sharedPreferences.getBoolean("unexpected_only", defaults.blockOnUnexpectedDropOnly));
            } catch (Throwable th) {
                result2 = ri.w_2.g(th);
            }
            // If reading either key throws, DEFAULT is used and only its enabled flag is returned.
            KillSwitchConfig fallbackConfig = KillSwitchConfig.DEFAULT;
            object = ((KillSwitchConfig) (result2 instanceof ci.h ? fallbackConfig : result2)).enabled;
        } catch (Throwable throwable) {
            // A failure outside the inner block, such as getting the preferences, ends as
            // Boolean.FALSE rather than DEFAULT.enabled.
            object = ri.w_2.g(throwable);
        }
        Boolean fallback = Boolean.FALSE;
        return object instanceof ci.h ? fallback : object;
    }
}
