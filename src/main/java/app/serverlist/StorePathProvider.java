/*
 * Each invoke builds a fresh value from the store's application context. Mode 0 opens preferences
 * named vpn_serverlist_store with flag 0 (Context.MODE_PRIVATE). Any other mode returns a File for
 * serverlist_store.json in getFilesDir, without creating it on disk.
 */
package app.serverlist;

import java.io.File;

import kt.functions.ZeroArgAction;

/**
 * Supplies the store's shared preferences (mode 0) or its JSON file (any other mode).
 */
public final class StorePathProvider implements ZeroArgAction {
    public final int mode;
    public final ServerListStore owner;

    public StorePathProvider(ServerListStore serverListStore, int i) {
        this.mode = i;
        this.owner = serverListStore;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        ServerListStore serverListStore = this.owner;
        switch (i) {
            case 0:
                return serverListStore.appContext.getSharedPreferences("vpn_serverlist_store", 0);
            default:
                return new File(serverListStore.appContext.getFilesDir(), "serverlist_store.json");
        }
    }
}
