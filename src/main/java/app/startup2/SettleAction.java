/*
 * Main-thread action whose kind 0 marks home settled exactly once and requests an idle flush of
 * queued work. Other kinds only return the stored name.
 */
package app.startup2;

import util.AppLog;

import android.os.Handler;
import android.os.SystemClock;





public final class SettleAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final String name;

    public SettleAction(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // This guard turns any later settle signal, whatever its reason, into a no-op.
                if (!StartupManager.homeSettled) {
                    StartupManager.homeSettled = true;
                    Handler handler = StartupManager.mainHandler;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AppLog.builder(SystemClock.uptimeMillis() - StartupManager.startTime, "home settled (", this.name, ") at ").append("ms").toString(), "msg");
                    StartupManager.scheduleIdleFlush();
                }
                return kotlin.Unit.INSTANCE;
            default:
                return this.name;
        }
    }
}
