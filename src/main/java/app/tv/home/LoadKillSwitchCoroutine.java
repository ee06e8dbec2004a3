/*
 * Coroutine body that reads the kill-switch enabled flag from the kill_switch_prefs preferences
 * and returns it as a Boolean. It has three fallbacks. A missing key takes the value from
 * KillSwitchConfig.DEFAULT. A failure while reading the values or building the config uses
 * DEFAULT.enabled. A failure before that, such as a null context or a throwing
 * getSharedPreferences, returns false.
 */
package app.tv.home;

import android.content.Context;
import android.content.SharedPreferences;

import killswitch.KillSwitchConfig;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/** Reads whether the kill switch is enabled; false if the setting cannot be read. */
public final class LoadKillSwitchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    /**
     * Carried into each instance made by create; it is only used through getApplicationContext.
     */
    public final Context $appContext;

    public LoadKillSwitchCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$appContext = context;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        LoadKillSwitchCoroutine loadKillSwitchCoroutine = new LoadKillSwitchCoroutine(this.$appContext, continuation);
        loadKillSwitchCoroutine.L$0 = object;
        return loadKillSwitchCoroutine;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((LoadKillSwitchCoroutine) this.create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any preferences are read.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Context context = this.$appContext;
        Object object;
        try {
            Intrinsics.checkNotNull(context);
            // Mode 0 is Context.MODE_PRIVATE; the file name matches the one LoadAccountCoroutine
            // reads.
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("kill_switch_prefs", 0);
            Object result2;
            try {
                KillSwitchConfig defaults;
                // Both keys are read even though only enabled is returned, so the full config is
                // built first.
                result2 = new KillSwitchConfig(sharedPreferences.getBoolean("enabled", (defaults = KillSwitchConfig.DEFAULT).enabled),
                        sharedPreferences.getBoolean("unexpected_only", defaults.blockOnUnexpectedDropOnly));
            } catch (Throwable th) {
                result2 = ResultKt.createFailure(th);
            }
            KillSwitchConfig fallbackConfig = KillSwitchConfig.DEFAULT;
            // Here the fallback is DEFAULT.enabled, not false; false appears only when the outer
            // block fails.
            object = ((KillSwitchConfig) (result2 instanceof Result.Failure ? fallbackConfig : result2)).enabled;
        } catch (Throwable throwable) {
            object = ResultKt.createFailure(throwable);
        }
        Boolean fallback = Boolean.FALSE;
        // For example, a null context makes checkNotNull throw, object becomes a failure, and the
        // result is false.
        return object instanceof Result.Failure ? fallback : object;
    }
}
