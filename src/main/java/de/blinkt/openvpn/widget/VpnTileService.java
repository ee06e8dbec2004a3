/*
 * Runs the Quick Settings tile for the VPN. While the tile is listening, a coroutine scope on the
 * main dispatcher runs a state collector, and refreshTile paints the tile from the shared
 * connection state, falling back to a saved isConnected flag; onStopListening cancels that scope.
 * A tap is accepted at most once per 600 ms, using a static timestamp, and reads the same state.
 * When not connected, the tap paints the tile as connecting and starts a headless connect or opens
 * the app. When connected, it paints the tile inactive and asks the protocol manager to
 * disconnect, restoring the active look and showing a popup if that is refused.
 */
package de.blinkt.openvpn.widget;

import util.AppLog;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import app.premium.PremiumStatusProvider;
import app.shared.Analytics;
import app.vpn.MultiProtocolManager;
import app.vpn.tile.VpnTileStateCollector;

import bj.AppHelpers;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;

import io.securevpn.android.R;

import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

import session.SessionManager2;

/**
 * Quick Settings tile: shows the VPN connection state and connects or
 * disconnects on tap.
 */
public final class VpnTileService extends TileService {

    /**
     * Taps closer together than this, measured on the elapsed-realtime clock, are ignored.
     */
    private static final long DEBOUNCE_MS = 600L;

    /**
     * Static, so the debounce holds across service instances in one process; it records only
     * accepted taps.
     */
    public static long lastClickTime;

    /** Scope of the state collector; lives while the tile is listening. */
    public CoroutineScope collectJob;

    @Override
    public final void onClick() {
        super.onClick();
        try {
            long now = SystemClock.elapsedRealtime();
            // Example: a tap 400 ms after the last accepted one fails the check and is dropped
            // without moving lastClickTime; a tap at 700 ms passes and becomes the new reference.
            if (now - lastClickTime >= DEBOUNCE_MS) {
                lastClickTime = now;

                boolean isConnected;
                try {
                    // The saved preference flag is consulted only when the in-memory state is none
                    // of the listed states.
                    ConnectionStatus2 status = VpnConnectionState.state;
                    // As in refreshTile, CONNECTING, RECONNECTING and VERIFYING all count as
                    // connected here, so a tap during any of them disconnects.
                    isConnected = status == ConnectionStatus2.CONNECTED || status == ConnectionStatus2.PAUSED
                            || status == ConnectionStatus2.CONNECTING
                            || status == ConnectionStatus2.RECONNECTING
                            || status == ConnectionStatus2.VERIFYING
                            || getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).getBoolean("isConnected", false);
                } catch (Throwable t) {
                    // If the state cannot be read, the tap is handled as a connect request.
                    isConnected = false;
                }

                if (!isConnected) {
                    Analytics.logEvent("vpn_connect_tapped", MapsKt.mapOf(new Pair<>("source", "quick_settings")));
                    // Optimistic: show connecting immediately.
                    updateTile(true);
                    connectFromTile();
                    return;
                }

                Analytics.logEvent("vpn_disconnect_tapped", MapsKt.mapOf(new Pair<>("source", "quick_settings")));
                // Optimistic: show disconnected immediately, then attempt.
                updateTile(false);
                Context applicationContext = getApplicationContext();
                if (!MultiProtocolManager.INSTANCE.disconnect(applicationContext, true, false)) {
                    // Disconnect was blocked: revert to connected and show the always-on popup.
                    updateTile(true);
                    Intent intent = AppHelpers.alwaysOnPopupIntent(this);
                    try {
                        // From UPSIDE_DOWN_CAKE on, startActivityAndCollapse is given a
                        // PendingIntent; older releases take the Intent directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // Request code 131 keeps this PendingIntent apart from the open-app
                            // one built with 130 in connectFromTile.
                            startActivityAndCollapse(PendingIntent.getActivity(this, 131, intent,
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                        } else {
                            startActivityAndCollapse(intent);
                        }
                    } catch (Throwable e) {
                        AppLog.w("tile always-on popup: ", e.getMessage(), "VpnTile");
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            // Any failure on the tap path is logged and the tap ends, leaving the tile as it was
            // last painted.
            AppLog.w("onClick: ", e.getMessage(), "VpnTile");
        }
    }

    // ── Connect ───────────────────────────────────────────────────────────

    /**
     * Starts a headless connect when VPN permission is granted and the signed-in
     * user is premium-eligible; otherwise opens the app.
     */
    public final void connectFromTile() {
        boolean headlessEligible;
        try {
            boolean eligible;
            // VpnService.prepare returns null only when VPN permission is already granted;
            // otherwise the user has to confirm in the app, so the headless path is off.
            if (VpnService.prepare(this) == null) {
                Context appCtx = getApplicationContext();
                SessionManager2 sessionManager = SessionManager2.INSTANCE;
                // The session is initialised before its current user is read.
                sessionManager.init(appCtx);
                // Premium is taken from the provider's cached info, not from a fresh check.
                eligible = SessionManager2.current().getUser() != null
                        && PremiumStatusProvider.INSTANCE.getCacheInfo().isPremium;
            } else {
                eligible = false;
            }
            headlessEligible = eligible;
        } catch (Throwable t) {
            // Any failure while checking eligibility falls back to opening the app.
            headlessEligible = false;
        }

        if (headlessEligible) {
            boolean started;
            try {
                // If starting the foreground service throws, started stays false and the tap falls
                // through to opening the app.
                getApplicationContext()
                        .startForegroundService(new Intent(this, AutoConnectBackgroundService.class)
                        .setAction("de.blinkt.openvpn.CONNECT_NOW"));
                started = true;
            } catch (Throwable t) {
                started = false;
            }
            if (started) {
                Log.i("VpnTile", "tile headless connect");
                return;
            }
            Log.w("VpnTile", "tile headless connect failed \u2014 opening app");
        }

        // Fallback: open the app.
        Intent openApp = new Intent(this, MainActivity.class);
        // Same extras and flags as VpnWidgetProvider.openAppForConnect, so the tile and the widget
        // reach MainActivity the same way.
        openApp.putExtra("OPEN_TAB", R.id.navigation_home);
        openApp.putExtra("vmp_widget_action", "connect");
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP reuses an
        // existing MainActivity instead of stacking another one.
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startActivityAndCollapse(PendingIntent.getActivity(this, 130, openApp,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                startActivityAndCollapse(openApp);
            }
        } catch (Throwable e) {
            AppLog.w("tile open-app: ", e.getMessage(), "VpnTile");
        }
    }

    // ── State ─────────────────────────────────────────────────────────────

    public final void refreshTile() {
        // getQsTile returns null when the tile is not bound, so there is nothing to paint.
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }

        ConnectionStatus2 status;
        try {
            status = VpnConnectionState.state;
        } catch (Throwable t) {
            status = null;
        }

        // Covers CONNECTING/RECONNECTING/VERIFYING so the tile stays active while reconnecting.
        boolean isConnecting = status == ConnectionStatus2.CONNECTING
                || status == ConnectionStatus2.RECONNECTING
                || status == ConnectionStatus2.VERIFYING;

        boolean isConnected;
        // CONNECTED and PAUSED count as connected directly; otherwise the saved flag decides.
        // Example: a null state with isConnected true in preferences gives an active tile with the
        // connected subtitle.
        if (status != ConnectionStatus2.CONNECTED && status != ConnectionStatus2.PAUSED) {
            try {
                isConnected = getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).getBoolean("isConnected", false);
            } catch (Throwable t) {
                isConnected = false;
            }
        } else {
            isConnected = true;
        }

        tile.setState(isConnecting || isConnected ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.setLabel(getString(R.string.vpn_tile_label));
        tile.setContentDescription(getString(R.string.vpn_tile_label));
        // The subtitle tells connecting apart from connected.
        tile.setSubtitle(getString(isConnecting ? R.string.vpn_tile_connecting
                : isConnected ? R.string.vpn_tile_connected : R.string.vpn_tile_connect));
        try {
            // Icon failures are ignored so the rest of the tile still updates.
            tile.setIcon(Icon.createWithResource(this, R.drawable.ic_tile_vpn));
        } catch (Throwable ignored) {
        }
        tile.updateTile();
    }

    /**
     * Paints an assumed state without reading any: true shows active with the connecting subtitle,
     * false shows inactive with the connect subtitle; the next refreshTile replaces this with the
     * real state.
     */
    public final void updateTile(boolean isConnected) {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        tile.setState(isConnected ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.setLabel(getString(R.string.vpn_tile_label));
        tile.setSubtitle(getString(isConnected ? R.string.vpn_tile_connecting : R.string.vpn_tile_connect));
        try {
            tile.setIcon(Icon.createWithResource(this, R.drawable.ic_tile_vpn));
        } catch (Throwable ignored) {
        }
        tile.updateTile();
    }

    // ── Binding ───────────────────────────────────────────────────────────
    // A failed bind must not crash the process: swallow the RuntimeException
    // and return null.
    @Override
    public final IBinder onBind(Intent intent) {
        try {
            return super.onBind(intent);
        } catch (RuntimeException e) {
            AppLog.w("[VMP][Tile] onBind failed (SystemUI unreachable) \u2014 returning null instead of crashing: ",
                    e.getMessage(), "VpnTile");
            try {
                FirebaseCrashlytics.getInstance()
                        .log("[VMP][Tile] onBind swallowed " + e.getClass().getSimpleName() + ": " + e.getMessage());
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    // ── Tap ───────────────────────────────────────────────────────────────


    // ── Lifecycle ─────────────────────────────────────────────────────────

    @Override
    public final void onStartListening() {
        super.onStartListening();
        // Each listening period gets a fresh scope; SupervisorJob keeps one failing child from
        // cancelling the scope, and the immediate main dispatcher runs the collector on the UI
        // thread.
        collectJob = CoroutineScopeKt.CoroutineScope(
                Dispatchers.getMain().getImmediate().plus(SupervisorKt.SupervisorJob(null)));
        BuildersKt.launch(collectJob, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new VpnTileStateCollector(scope, this).collect(continuation));
        try {
            // Paints the tile once at start, so it is current as soon as listening begins, without
            // waiting on the collector.
            refreshTile();
        } catch (Throwable e) {
            AppLog.w("refresh: ", e.getMessage(), "VpnTile");
        }
    }

    @Override
    public final void onStopListening() {
        super.onStopListening();
        try {
            CoroutineScope scope = this.collectJob;
            if (scope != null) {
                // Cancelling the scope stops the collector launched in onStartListening; the field
                // is cleared afterwards, so a later stop finds nothing to cancel.
                CoroutineScopeKt.cancel(scope, (CancellationException) null);
            }
        } catch (Throwable ignored) {
        }
        this.collectJob = null;
    }
}
