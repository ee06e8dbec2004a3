// Calls of MultiProtocolManager that wait for analytics.ConnectionAnalytics (part rewards, still
// left out: its event sender and notification hooks are missing). They go back, unchanged, into
// MultiProtocolManager.ensureEngines (init) and into disconnect, enforceEntitlementLoss,
// onNetworkLost and onVpnRevoked (onDisconnect, before the state is published), in this order;
// ConnectionAnalytics declares init on its INSTANCE and names the other onDisconnected.
package app.vpn

import analytics.ConnectionAnalytics

        ConnectionAnalytics.init(appCtx)
        ConnectionAnalytics.onDisconnect("user_initiated")
        ConnectionAnalytics.onDisconnect("premium_expired")
        ConnectionAnalytics.onDisconnect("network_lost")
        ConnectionAnalytics.onDisconnect("vpn_revoked")
