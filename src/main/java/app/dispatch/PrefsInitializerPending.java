/*
 * The kind of app.dispatch.PrefsInitializer that waits on StartupManager, still left out of the
 * build: it goes back into PrefsInitializer.invoke's switch when StartupManager comes in.
 */
package app.dispatch;

import app.startup2.StartupManager;
import app.startup2.StartupTask;

import kotlin.Unit;

final class PrefsInitializerPending {
    final int kind = 20;
    final Object captured = null;

    final Object invoke() {
        switch (this.kind) {
            case 20:
                StartupManager.dispatchTask((StartupTask) this.captured);
                return Unit.INSTANCE;
        }
        return null;
    }
}
