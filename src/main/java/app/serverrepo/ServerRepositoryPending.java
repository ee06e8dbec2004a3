// ServerRepository's distance sort, waiting for the user's geolocation task (app.ui.ServerFetchTask
// kind 6, whose geolocation lookup is not in the tree) and ServerDistanceSorter's comparator. It goes
// back into ServerRepository, before getStoreServers, when they come in.
package app.serverrepo;

import app.ui.ServerFetchTask;

final class ServerRepositoryPending {
    /**
     * Returns before sorting finishes. The sort runs on a new thread and updates sortedServerIds
     * later. An empty store starts nothing and keeps the previous sort cache.
     */
    public final void sortServersByDistance() {
        Iterable entries = (Iterable) ServerListStore.Companion.get(this.context).getSnapshot();
        ArrayList servers = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (ServerListEntry entry : (Iterable<ServerListEntry>) entries) {
            servers.add(ServerListEntryKt.toServer(entry));
        }
        String str = "[VMP][ListVis][store] loadServersAndSortSimple: sorting " + servers.size() + " store servers by distance";
        Intrinsics.checkNotNullParameter(str, "message");
        Log.i("VPN_SERVICE:ServerRepository", str);
        if (servers.isEmpty()) {
            Log.i("VPN_SERVICE:ServerRepository", "[VMP][ListVis][store] loadServersAndSortSimple: store empty — skipping sort");
            return;
        }
        ServerDistanceSorter serverDistanceSorter = new ServerDistanceSorter(this, servers);
        new Thread(new ServerFetchTask(this, 6, serverDistanceSorter)).start();
    }

}
