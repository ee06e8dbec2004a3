/*
 * The members of de.blinkt.openvpn.widget.VpnTileService that wait on classes still left out of
 * the build (the tap's always-on popup intent bj.e0_2.x and AlwaysOnDisconnectActivity), moved here
 * unchanged with the imports that only they use. They go back when what they use comes in.
 */
package de.blinkt.openvpn.widget;

import bj.e0_2;

class VpnTileServicePending {
    @Override
    public final void onClick() {
        super.onClick();
        try {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime >= DEBOUNCE_MS) {
                lastClickTime = now;

                boolean isConnected;
                try {
                    ConnectionStatus2 status = VpnConnectionState.state;
                    // Unlike refreshTile, CONNECTING is the only in-progress state counted here. A
                    // tap during RECONNECTING or VERIFYING starts a connect unless the persisted
                    // flag is set.
                    isConnected = status == ConnectionStatus2.CONNECTED || status == ConnectionStatus2.PAUSED
                            || status == ConnectionStatus2.CONNECTING
                            || getSharedPreferences("vpn_connection_state", 0).getBoolean("isConnected", false);
                } catch (Throwable t) {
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
                if (!MultiProtocolManager.disconnect(applicationContext, 2)) {
                    // Disconnect was blocked: revert to connected and show the always-on popup.
                    updateTile(true);
                    Intent intent = e0_2.x(this);
                    try {
                        if (Build.VERSION.SDK_INT >= 34) {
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
            AppLog.w("onClick: ", e.getMessage(), "VpnTile");
        }
    }
}
