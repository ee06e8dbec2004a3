/*
 * Runnable posted to a handler that applies one enabled or disabled decision to one of three
 * static guards chosen by mode. Mode 0 drives KillSwitchController state and the lockdown warm
 * service; the other modes register or unregister a ConnectivityManager network callback and keep
 * it in the static callback field of NetworkGuard or RevocationGuard. That static field is the
 * shared state: a non-null callback means armed, so arming twice does nothing and disarming an
 * unarmed guard does nothing. Failures from service lookup, registration, unregistration and
 * stopping the service are caught and only logged or dropped.
 */
package killswitch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.util.Log;

import app.handler.GuardNetworkCallback;
import app.handler.NetworkGuard;
import app.handler.RevocationGuard;


import vpn.state.VpnConnectionState;

import de.blinkt.openvpn.vpnservice.killswitch.LockdownWarmService;
import kotlin.Result;


public final class GuardTask implements Runnable {
    public final int mode;
    public final boolean enabled;

    public GuardTask(int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    // Mode 0 toggles the kill switch, mode 1 arms or disarms the underlying network guard,
    // any other mode arms or disarms the VPN revocation guard.
    @Override
    public final void run() {
        boolean z = this.enabled;
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("toggle -> enabled=" + z + " (state=" + KillSwitchController.state + ")", "msg");
                if (!z) {
                    // The pending flag is cleared first, so disengage runs with no engage still
                    // marked pending.
                    KillSwitchController.engagePending = false;
                    KillSwitchController.disengage("user disabled kill switch");
                    Context appContext = KillSwitchController.appContext;
                    if (appContext != null) {
                        // Stopping the warm service is best effort; a thrown error is wrapped and
                        // discarded, so the state update below still runs.
                        try {
                            appContext.stopService(new Intent(appContext, LockdownWarmService.class));
                        } catch (Throwable th) {
                            kotlin.ResultKt.createFailure(th);
                        }
                    }
                    // After disabling, the state falls back to ARMED when a VPN is connected and
                    // IDLE otherwise.
                    KillSwitchController.setState(VpnConnectionState.isConnected() ? KillSwitchState.ARMED : KillSwitchState.IDLE);
                } else {
                    if (VpnConnectionState.isConnected()) {
                        KillSwitchController.setState(KillSwitchState.ARMED);
                    } else {
                        // Enabling while disconnected does not set the state directly; reconcile
                        // is given the reason instead.
                        KillSwitchController.reconcile("kill switch enabled while disconnected");
                    }
                }
                return;
            case 1:
                if (z) {
                    Context context = NetworkGuard.appContext;
                    if (context != null) {
                        Handler handler = NetworkGuard.handler;
                        // Arming needs both a context and a handler and is skipped when a callback
                        // is already registered, so a second callback is never added.
                        if (handler != null && NetworkGuard.callback == null) {
                            Object obj;
                            try {
                                // A lookup that throws is captured as a Result failure and, like a
                                // value that is not a ConnectivityManager, yields a null manager,
                                // so arming quietly stops.
                                Object systemService = context.getSystemService("connectivity");
                                if (systemService instanceof ConnectivityManager) {
                                    obj = (ConnectivityManager) systemService;
                                } else {
                                    obj = null;
                                }
                            } catch (Throwable th2) {
                                obj = kotlin.ResultKt.createFailure(th2);
                            }
                            ConnectivityManager manager = (ConnectivityManager) (!(obj instanceof Result.Failure) ? obj : null);
                            if (manager != null) {
                                // Tracked networks are cleared before the new callback is
                                // registered, so entries from an earlier arm cannot mix with new
                                // ones.
                                NetworkGuard.trackedNetworks.clear();
                                GuardNetworkCallback guardNetworkCallback = new GuardNetworkCallback(0);
                                // Capabilities 12 and 15 are NET_CAPABILITY_INTERNET and
                                // NET_CAPABILITY_NOT_VPN, so only internet-capable networks that
                                // are not VPNs match.
                                NetworkRequest build = new NetworkRequest.Builder().addCapability(12).addCapability(15).build();
                                Object registered;
                                try {
                                    // Passing the guard's handler makes the callbacks run on that
                                    // handler's thread.
                                    manager.registerNetworkCallback(build, guardNetworkCallback, handler);
                                    registered = kotlin.Unit.INSTANCE;
                                } catch (Throwable th3) {
                                    registered = kotlin.ResultKt.createFailure(th3);
                                }
                                // The callback is stored only after registration succeeds; on
                                // failure the field stays null, so a later arm tries again.
                                if (!(registered instanceof Result.Failure)) {
                                    NetworkGuard.callback = guardNetworkCallback;
                                    Log.i("VpnNetworkGuard", "armed " + "—" + " watching underlying (non-VPN) networks");
                                } else {
                                    Log.w("VpnNetworkGuard", "arm failed " + "—" + " registerNetworkCallback threw");
                                }
                            }
                        }
                    }
                } else {
                    Context context = NetworkGuard.appContext;
                    // Without a context, disarming does nothing, even when a callback is stored.
                    if (context != null) {
                        GuardNetworkCallback guardNetworkCallback = NetworkGuard.callback;
                        if (guardNetworkCallback != null) {
                            // The field is cleared before unregistering, so a later arm can
                            // register again even if unregistering fails below.
                            NetworkGuard.callback = null;
                            Handler handler = NetworkGuard.handler;
                            if (handler != null) {
                                // Pending posts of checkTask are dropped from the handler.
                                handler.removeCallbacks(NetworkGuard.checkTask);
                            }
                            NetworkGuard.trackedNetworks.clear();
                            // Unregister failures are swallowed, and the disarmed message is
                            // logged either way.
                            try {
                                Object systemService2 = context.getSystemService("connectivity");
                                ConnectivityManager manager = null;
                                if (systemService2 instanceof ConnectivityManager) {
                                    manager = (ConnectivityManager) systemService2;
                                }
                                if (manager != null) {
                                    manager.unregisterNetworkCallback(guardNetworkCallback);
                                }
                            } catch (Throwable th4) {
                                kotlin.ResultKt.createFailure(th4);
                            }
                            Log.i("VpnNetworkGuard", "disarmed");
                        }
                    }
                }
                return;
            default:
                if (z) {
                    Context context = RevocationGuard.appContext;
                    if (context != null) {
                        Handler handler = RevocationGuard.handler;
                        // Same preconditions as the network guard, but no tracked-network set is
                        // cleared before registering.
                        if (handler != null && RevocationGuard.callback == null) {
                            Object obj;
                            try {
                                Object systemService3 = context.getSystemService("connectivity");
                                if (systemService3 instanceof ConnectivityManager) {
                                    obj = (ConnectivityManager) systemService3;
                                } else {
                                    obj = null;
                                }
                            } catch (Throwable th5) {
                                obj = kotlin.ResultKt.createFailure(th5);
                            }
                            ConnectivityManager manager = (ConnectivityManager) (!(obj instanceof Result.Failure) ? obj : null);
                            if (manager != null) {
                                GuardNetworkCallback guardNetworkCallback = new GuardNetworkCallback(1);
                                // Transport 4 is TRANSPORT_VPN; NOT_VPN (15) is removed because
                                // new requests include it by default, and without that no VPN
                                // network could match.
                                NetworkRequest build2 = new NetworkRequest.Builder().addTransportType(4).removeCapability(15).build();
                                Object registered;
                                try {
                                    manager.registerNetworkCallback(build2, guardNetworkCallback, handler);
                                    registered = kotlin.Unit.INSTANCE;
                                } catch (Throwable th6) {
                                    registered = kotlin.ResultKt.createFailure(th6);
                                }
                                if (!(registered instanceof Result.Failure)) {
                                    RevocationGuard.callback = guardNetworkCallback;
                                    Log.i("VMPRevocationGuard", "[VMP][ConnectFlow][Revoke] armed " + "—" + " watching VPN-transport ownership");
                                } else {
                                    Log.w("VMPRevocationGuard", "[VMP][ConnectFlow][Revoke] arm failed " + "—" + " registerNetworkCallback threw");
                                }
                            }
                        }
                    }
                } else {
                    Context context = RevocationGuard.appContext;
                    if (context != null) {
                        GuardNetworkCallback guardNetworkCallback = RevocationGuard.callback;
                        if (guardNetworkCallback != null) {
                            // Cleared first for the same reason as in the network guard.
                            RevocationGuard.callback = null;
                            Handler handler = RevocationGuard.handler;
                            if (handler != null) {
                                // Both checkTask and confirmTask posts are removed before the
                                // callback is unregistered.
                                handler.removeCallbacks(RevocationGuard.checkTask);
                            }
                            Handler handler2 = RevocationGuard.handler;
                            if (handler2 != null) {
                                handler2.removeCallbacks(RevocationGuard.confirmTask);
                            }
                            try {
                                Object systemService4 = context.getSystemService("connectivity");
                                ConnectivityManager manager = null;
                                if (systemService4 instanceof ConnectivityManager) {
                                    manager = (ConnectivityManager) systemService4;
                                }
                                if (manager != null) {
                                    manager.unregisterNetworkCallback(guardNetworkCallback);
                                }
                            } catch (Throwable th7) {
                                kotlin.ResultKt.createFailure(th7);
                            }
                            Log.i("VMPRevocationGuard", "[VMP][ConnectFlow][Revoke] disarmed");
                        }
                    }
                }
                return;
        }
    }
}
