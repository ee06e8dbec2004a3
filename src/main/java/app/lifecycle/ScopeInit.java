/*
 * Runs once, when the class is first initialized: a fresh job context is combined with the
 * registry's scope and the combination is handed to the launcher, while mode stays 0.
 */
package app.lifecycle;

import auth.AuthState;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import coroutines.JobContext;

import scopes.ScopeRegistry;

import dispatchers.MainDispatcher;

/** Sets up a coroutine scope from a new job context and the registry scope when this class is loaded. */
public abstract class ScopeInit {
    public static final int mode;

    static {
        mode = 0;
        JobContext createContext = CoroutineLauncher.createContext();
        MainDispatcher mainDispatcher = AppDispatchers.main;
        CoroutineLauncher.launch(AuthState.combine(createContext, ScopeRegistry.instance.scope));
    }
}
