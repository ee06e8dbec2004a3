/*
 * Lifecycle observer that hands the stored application to a new DelayedTask, submitted to the
 * executor from AppExecutors, so the start callback never runs that task itself.
 */
package de.blinkt.openvpn.vpnservice.service;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import de.blinkt.openvpn.core.ICSOpenVPNApplication;

import executors.AppExecutors;

import java.util.concurrent.ExecutorService;

import tasks.DelayedTask;

public final class AutoConnectStarter$installForegroundRestore$1 implements DefaultLifecycleObserver {
    /**
     * Set once in the constructor; every task created in onStart receives this same instance.
     */
    public final ICSOpenVPNApplication application;

    public AutoConnectStarter$installForegroundRestore$1(ICSOpenVPNApplication application) {
        this.application = application;
    }

    // Each time the owner starts, the restore task runs on the background executor.
    @Override
    public final void onStart(LifecycleOwner owner) {
        ((ExecutorService) AppExecutors.executor.getValue()).execute(new DelayedTask(16, this.application));
    }
}
