// Lines of VpnConnectionService that wait. The analytics calls wait for analytics.ConnectionAnalytics
// (part rewards, still left out: its event sender and notification hooks are missing; it names
// the counters rxBytes and txBytes and the handlers onConnected and onDisconnected). They go back,
// unchanged, into updateByteCount (both) and into updateState (onDisconnect before the
// VPN_DISCONNECTED broadcast, onConnect after reportConnected). The notification refresh waits
// for notification.NotificationUpdater, which no file of the tree holds or describes beyond this
// call; it goes back into updateState after the disconnected branch and after the CONNECTED state
// update.
package de.blinkt.openvpn.vpnservice.service;

import analytics.ConnectionAnalytics;

import notification.NotificationUpdater;

		ConnectionAnalytics.bytesIn.set(in);
		ConnectionAnalytics.bytesOut.set(out);
				ConnectionAnalytics.onDisconnect(str3);
			NotificationUpdater.refresh(this);
				ConnectionAnalytics.onConnect();
				NotificationUpdater.refresh(this);
