// Members of KillSwitchController that wait for app.attach.StartupTask (part feedback, still left
// out), whose kinds 10 (the start's orphan-lockdown check) and 11 (sign-out) they post. They go
// back, unchanged, before isEnabled, with the imports below.
package killswitch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.attach.StartupTask;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

    /**
     * Runs the sign-out task on the controller's handler thread, or on a fresh thread when the
     * controller has not been initialised yet.
     */
    public static void signOut(Context context) {
        Context appContext = context.getApplicationContext();
        StartupTask task = new StartupTask(appContext, 11);
        // The volatile handler is read once, so the null check and the post use the same instance.
        Handler h = handler;
        if (h != null) {
            h.post(task);
            return;
        }
        new Thread(task, "kill-switch-signout").start();
    }

    public static void init(Context context) {
        Context ctx = context.getApplicationContext();
        synchronized (stateLock) {
            appContext = ctx;
            // Each call refreshes appContext, but only the first one starts the handler thread and
            // observer. The flag is set under stateLock, so two racing callers cannot both start
            // one.
            if (initialized) return;
            initialized = true;
        }
        HandlerThread ht = new HandlerThread("kill-switch-ctl");
        ht.start();
        Handler h = new Handler(ht.getLooper());
        handler = h;
        h.post(new StartupTask(ctx, 10));
        // Launch the state observer in its own coroutine scope.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateHandlerCoroutine(h, null));
    }

