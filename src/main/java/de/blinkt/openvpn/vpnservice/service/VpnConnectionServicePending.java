// Lines of VpnConnectionService that wait. The notification refresh waits for
// notification.NotificationUpdater, which no file of the tree holds or describes beyond this
// call; it goes back into updateState after the disconnected branch and after the CONNECTED state
// update.
package de.blinkt.openvpn.vpnservice.service;

import notification.NotificationUpdater;

			NotificationUpdater.refresh(this);
				NotificationUpdater.refresh(this);
