/*
 * The kind of app.startup2.SettleAction that waits on StartupManager, still left out of the build:
 * it goes back into SettleAction.invoke's switch when StartupManager comes in.
 */
package app.startup2;

import util.AppLog;

import android.os.Handler;
import android.os.SystemClock;

final class SettleActionPending {
    final int kind = 0;
    final String name = null;

    final Object invoke() {
        switch (this.kind) {
            case 0:
                // Only the first settle takes effect. Repeats return at once, so the timing
                // message is built once and the idle flush is requested once.
                if (!StartupManager.homeSettled) {
                    StartupManager.homeSettled = true;
                    Handler handler = StartupManager.mainHandler;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AppLog.builder(SystemClock.uptimeMillis() - StartupManager.startTime, "home settled (", this.name, ") at ").append("ms").toString(), "msg");
                    StartupManager.scheduleIdleFlush();
                }
                return kotlin.Unit.INSTANCE;
        }
        return null;
    }
}
