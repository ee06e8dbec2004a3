package app.support5;

import auth.AuthState;
import app.dispatch.PrefsInitializer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class SupportSyncLauncher {
    /**
     * A single scope is created when the class is loaded and is shared by every sync launch.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(AuthState.plus(SupervisorKt.SupervisorJob(null), Dispatchers.getIO()));

    /**
     * Returns quietly when no repository is wired, whereas getRepository throws in that case.
     */
    public static void launchSync() {
        SupportRepository.locator.getClass();
        PrefsInitializer prefsInitializer = SupportRepositoryLocator.instance;
        if (prefsInitializer == null) {
            return;
        }
        BuildersKt.launch(SupportSyncLauncher.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCoroutine(prefsInitializer, null));
    }
}
