/*
 * The members and kinds of app.dispatch.PrefsInitializer (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into PrefsInitializer when what it uses comes in.
 */
package app.dispatch;

import app.startup2.StartupManager;
import app.startup2.StartupTask;

final class PrefsInitializerPending {

    // cases of: public final Object invoke()
    public final Object invoke() {
        switch (kind) {
            case 20:
                StartupManager.dispatchTask((StartupTask) this.captured);
                return Unit.INSTANCE;
        }
    }

}
