/*
 * Auto-connect list entry for one Server. Equality and hash follow the server object alone, and
 * toString prints it under a ServerItem label.
 */
package app.ui.list;

import de.blinkt.openvpn.vpnservice.model.Server;

import java.util.Objects;

public final class ServerListItem extends AutoConnectItem {

    public final Server server;

    public ServerListItem(Server server) {
        super();
        this.server = server;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerListItem)) {
            return false;
        }
        if (!Objects.equals(this.server, ((ServerListItem) obj).server)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null server; equals instead accepts null through Objects.equals.
        return this.server.hashCode();
    }

    @Override
    public final String toString() {
        return "ServerItem(server=" + this.server + ")";
    }
}
