/*
 * Callback pair for a server-list load: an error message on failure or the loaded entries on
 * success.
 */
package app.serverlist;

import java.util.List;

import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;

public interface ServerListCallback {
    void onError(String error);

    void onServersLoaded(List<ServerListEntry> servers);
}
