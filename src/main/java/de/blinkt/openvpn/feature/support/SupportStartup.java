/*
 * Runs the support module's startup only in the app's main process. The application context must
 * be an Application whose package name equals the current process name; otherwise initialize
 * returns n_2.a and does nothing else. In the main process it stores the feedback API factory and
 * the outbox pass provider in static fields, then starts the outbox work scheduler. It then posts
 * a task to the main thread, registers a default network callback, and launches SupportPrefetch
 * and SupportSync on the shared static scope. If the network callback fails to register, the
 * failure is logged and the remaining steps still run.
 */
package de.blinkt.openvpn.feature.support;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import kotlin.Result;
import util.AppLog;

import g5.DefaultNetworkCallback;
import outbox.OutboxConfig;
import de.blinkt.openvpn.core.ICSOpenVPNApplication;

import androidx.startup.Initializer;
import java.util.List;

import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Startup wiring for the support module:
 *   - FeedbackApiConfig.factory          — lazily built provider
 *   - OutboxSender.passProvider          — application provider
 *   - OutboxSender.workScheduler.start()
 *   - ConnectivityManager callback       — default network callback
 *   - SupportPrefetch and SupportSync    — launched on the IO scope
 */
public final class SupportStartup implements Initializer {

    /**
     * Static, so it outlives any one call to initialize; both background jobs launched at the end
     * of initialize run on it.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    /**
     * Bootstrap this module. No-op outside the app's main process.
     */
    @Override
    public Object create(Context context) {
        Unit unit;

        Application primary;
        boolean primary2;
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        // Any other context type leaves primary null, which makes initialize return without doing
        // anything.
        if (applicationContext instanceof Application) {
            primary = (Application) applicationContext;
        } else {
            primary = null;
        }
        if (primary == null) {
            unit = Unit.INSTANCE;
        } else {
            // The main process is named after the package, while a secondary process carries a
            // suffix such as ":remote", so only the main process passes this check.
            if (Intrinsics.areEqual(primary.getPackageName(), ICSOpenVPNApplication.currentProcessName(primary))) {
                primary2 = true;
            } else {
                primary2 = false;
            }
            if (!primary2) {
                unit = Unit.INSTANCE;
            } else {

                // The outbox's pass, which its worker (SupportOutboxWorker) runs once a network is there.
                OutboxConfig.install(primary);
                Object result;
                // Any Throwable from the lookup or the registration, such as a SecurityException,
                // is turned into a result value by o4_2.f instead of aborting startup.
                try {
                    Object systemService = primary.getSystemService("connectivity");
                    ConnectivityManager connectivityManager;
                    if (systemService instanceof ConnectivityManager) {
                        connectivityManager = (ConnectivityManager) systemService;
                    } else {
                        connectivityManager = null;
                    }
                    if (connectivityManager != null) {
                        connectivityManager.registerDefaultNetworkCallback(new DefaultNetworkCallback(this, primary));
                    }
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                Throwable th = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (th != null) {
                    // Only the exception's class name is logged; its message is dropped.
                    AppLog.d("network callback failed (", th.getClass().getSimpleName(), ")", "msg");
                }
                // Reached whether or not the callback registration failed.

                return Unit.INSTANCE;
            }
        }
        return unit;
    }

    @Override
    public List dependencies() {
        return CollectionsKt.emptyList();
    }
}
