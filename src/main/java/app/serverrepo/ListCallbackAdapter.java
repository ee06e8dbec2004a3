/*
 * Bridges the server-list store's listener to the repository callback. Each loaded batch of store
 * entries is logged, converted one by one into a new list of Server objects and passed to
 * onSuccess. Errors go straight through to onError with the message unchanged.
 */
package app.serverrepo;

import android.util.Log;


import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntryKt;


import java.util.ArrayList;
import java.util.List;


import app.serverlist.ServerListCallback;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Converts the store's entries to servers and hands them to the repository callback.
 */
public final class ListCallbackAdapter implements ServerListCallback {
    public final app.serverrepo.ServerListCallback callback;

    public ListCallbackAdapter(ServerRepository serverRepository, app.serverrepo.ServerListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onServersLoaded(List list) {
        int size = list.size();
        StringBuilder sb = new StringBuilder("[VMP][ListVis][store] fetchServerList store onSuccess — ");
        sb.append(size);
        sb.append(" entries → Server");
        String message = sb.toString();
        Intrinsics.checkNotNullParameter(message, "message");
        Log.i("VPN_SERVICE:ServerRepository", message);
        Iterable iterable = (Iterable) list;
        // The new list is presized from the entry count, falling back to 10 when the collection's
        // size is not known.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ServerListEntry entry : (Iterable<ServerListEntry>) iterable) {
            arrayList.add(ServerListEntryKt.toServer(entry));
        }
        // onSuccess gets an empty list, not null, when the store delivered no entries.
        this.callback.onSuccess(arrayList);
    }

    @Override
    public final void onError(String str) {
        this.callback.onError(str);
    }
}
