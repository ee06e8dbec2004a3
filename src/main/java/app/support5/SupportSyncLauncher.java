/*
 * Starts a SyncCoroutine that holds the repository factory on the shared static scope, and does
 * nothing when no factory has been assigned yet.
 */
package app.support5;

import auth.AuthState;
import kotlin.jvm.functions.Function0;

public abstract class SupportSyncLauncher {
    public static final gj.f_2 scope = bj.l_2.b(AuthState.plus(bj.l_2.d(), bj.n0_2.b));

    public static void launchSync() {
        SupportRepository.locator.getClass();
        Function0 prefsInitializer = SupportRepositoryLocator.instance;
        // Unlike getRepository, an unassigned factory here is a silent no-op rather than an
        // exception.
        if (prefsInitializer == null) {
            return;
        }
        bj.l_2.o(SupportSyncLauncher.scope, null, 0, new SyncCoroutine(prefsInitializer, null), 3);
    }
}
