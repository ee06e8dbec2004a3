/*
 * A Runnable whose kind selects one deferred step: releasing queued popups for a name, or passing
 * "method", the text and "account_restore_cancelled" to y3_2.n. It can also run TunnelWatch.decide
 * for a drop reason. Any other kind screens a tunnel drop reason and, if it qualifies, posts a
 * kind-2 instance that makes that decision 3000 ms later.
 */
package de.blinkt.openvpn.ui;

import android.os.Handler;
import android.os.SystemClock;

import bi.j_2;

import com.google.android.gms.internal.measurement.y3_2;

import common.Analytics;

import tunnel.NetworkMonitor;
import tunnel.TunnelWatch;
import tunnel.VpnStateTracker;

public final class DeferredAction implements java.lang.Runnable {
    public final int kind;
    public final java.lang.String message;
    private static final Object DECISION_TOKEN = new Object();

    public DeferredAction(java.lang.String str, int i) {
        this.kind = i;
        this.message = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        java.lang.String str = this.message;
        switch (i) {
            case 0:
                PopupGate.releaseClosed(str);
                break;
            case 1:
                j_2 slot = Analytics.holder;
                y3_2.n("method", str, "account_restore_cancelled");
                break;
            case 2:
                java.util.Set set = TunnelWatch.dropReasons;
                TunnelWatch.decide("drop:".concat(str));
                break;
            default:
                // Only reasons listed in dropReasons or guardedReasons are considered. Each also
                // needs TunnelWatch to have a context and NetworkMonitor to report the network
                // connected.
                if (TunnelWatch.dropReasons.contains(str) || TunnelWatch.guardedReasons.contains(str)) {
                    android.content.Context context = TunnelWatch.context;
                    if (context == null) {
                        break;
                    } else if (NetworkMonitor.status(context).connected) {
                        // An unguarded reason always schedules a decision, after removing
                        // TunnelWatch.pendingDecision and earlier scheduled decisions from the handler.
                        if (!TunnelWatch.guardedReasons.contains(str)) {
                            y3_2.o("tunnel dropped (reason=", str, ") — deciding in 3000ms", "msg");
                            Handler removeHandler = TunnelWatch.handler;
                            if (removeHandler != null) {
                                removeHandler.removeCallbacks(TunnelWatch.pendingDecision);
                                removeHandler.removeCallbacksAndMessages(DECISION_TOKEN);
                            }
                            Handler postHandler = TunnelWatch.handler;
                            if (postHandler != null) {
                                // The decision runs as a kind-2 DeferredAction, which calls
                                // TunnelWatch.decide with "drop:" plus the reason. Without a
                                // handler nothing is scheduled.
                                postHandler.postAtTime(new DeferredAction(str, 2), DECISION_TOKEN, SystemClock.uptimeMillis() + 3000L);
                            }
                        } else {
                            VpnStateTracker vpnStateTracker = VpnStateTracker.INSTANCE;
                            // A guarded reason is ignored while VpnStateTracker is settled or
                            // within 5000 ms of its since time. For example, since 2000 ms ago
                            // skips, while 6000 ms ago and unsettled schedules a decision.
                            if (VpnStateTracker.isSettled()) {
                                break;
                            } else if (SystemClock.elapsedRealtime() - VpnStateTracker.since < 5000) {
                                break;
                            } else {
                                y3_2.o("tunnel dropped (reason=", str, ") — deciding in 3000ms", "msg");
                                Handler removeHandler = TunnelWatch.handler;
                                if (removeHandler != null) {
                                    removeHandler.removeCallbacks(TunnelWatch.pendingDecision);
                                    removeHandler.removeCallbacksAndMessages(DECISION_TOKEN);
                                }
                                Handler postHandler = TunnelWatch.handler;
                                if (postHandler != null) {
                                    postHandler.postAtTime(new DeferredAction(str, 2), DECISION_TOKEN, SystemClock.uptimeMillis() + 3000L);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
