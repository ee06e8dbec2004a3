package app.serverlist;

import java.util.List;

/**
 * Receives the outcome of a server list load: either an error message or the servers.
 */
public interface ServerListCallback {
    void onError(String error);

    void onServersLoaded(List servers);
}
