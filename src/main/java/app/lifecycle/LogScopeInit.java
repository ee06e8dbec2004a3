/*
 * Runs once, at class initialization: a fresh job context is combined with the background
 * dispatcher from AppDispatchers and handed to the launcher, with mode fixed at 0.
 */
package app.lifecycle;

import auth.AuthState;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import coroutines.JobContext;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Sets up a coroutine scope from a new job context and the background dispatcher when this class is loaded. */
public abstract class LogScopeInit {
    public static final int mode;

    static {
        mode = 0;
        JobContext createContext = CoroutineLauncher.createContext();
        CoroutineLauncher.launch(AuthState.combine(createContext, AppDispatchers.background));
        new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
