/*
 * Runs at startup through androidx.startup and declares no dependencies, so it waits on no other
 * initializer. In the main process it gives the analytics tracker the application context and a
 * new event store, posts a follow-up task to the main thread and registers a network callback. Any
 * other process does nothing.
 */
package de.blinkt.openvpn.analyticsservice.backend;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.ui.AppTaskRunnable;

import java.util.List;

import app.handler.GuardNetworkCallback;

import androidx.startup.Initializer;

import analytics2.AnalyticsTracker;
import analytics2.EventQueueStore;


public final class BackendEventsInitializer implements Initializer {
    @Override
    public final List dependencies() {
        return java.util.Collections.emptyList();
    }

    @Override
    public final Object create(Context context) {
        Object result;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        // A context that is not an Application skips setup entirely, as a secondary process does.
        Application application = applicationContext instanceof Application ? (Application) applicationContext : null;
        // Only the main process attaches the tracker.
        if (application != null && kotlin.jvm.internal.Intrinsics.areEqual(application.getPackageName(), de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(application))) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
            Context appContext = application.getApplicationContext();
            AnalyticsTracker.appContext = appContext;
            Object lock = EventQueueStore.LOCK;
            kotlin.jvm.internal.Intrinsics.checkNotNull(appContext);
            // The store is built only after appContext has been set and checked non-null, because
            // the store is constructed from that context.
            AnalyticsTracker.store = new EventQueueStore(appContext);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("attached (pending=" + AnalyticsTracker.pending.size() + ")", "msg");
            Looper mainLooper = Looper.getMainLooper();
            // The task is posted rather than run inline, so it executes only after create returns
            // and the main thread is free.
            new Handler(mainLooper).post(new AppTaskRunnable(16, this));
            try {
                // Registration sits in a try block, so a thrown error is captured as a Result
                // failure instead of aborting startup.
                Object systemService = application.getSystemService("connectivity");
                ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                if (connectivityManager != null) {
                    // The request requires two capabilities, so the callback is told only about
                    // networks that offer both.
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).addCapability(16).build(), new GuardNetworkCallback(2));
                }
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable e) {
                result = kotlin.ResultKt.createFailure(e);
            }
            Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
            if (error != null) {
                String message = "network callback failed: " + error.getMessage();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
            }
        }
        // Unit is returned even when setup was skipped or the callback registration failed.
        return kotlin.Unit.INSTANCE;
    }
}
