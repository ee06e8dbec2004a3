/*
 * Search result entry for one Server. Equality and hash follow the server object, and toString
 * prints it under a ServerItem label.
 */
package app.ui.list;

import de.blinkt.openvpn.vpnservice.model.Server;

import java.util.Objects;

public final class SearchServerItem extends ListItem {

    public final Server server;

    public SearchServerItem(Server server) {
        super();
        this.server = server;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchServerItem)) {
            return false;
        }
        if (!Objects.equals(this.server, ((SearchServerItem) obj).server)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null server throws NullPointerException here, whereas equals handles it.
        return this.server.hashCode();
    }

    @Override
    public final String toString() {
        return "ServerItem(server=" + this.server + ")";
    }
}
