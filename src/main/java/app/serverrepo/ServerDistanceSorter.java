/*
 * Receives the user's geolocation, or null when the lookup failed, and orders a fixed list of
 * servers by their great-circle distance from that point. The ordered server ids are written both
 * to the repository's in-memory sortedServerIds and, as JSON with a timestamp, to its preferences.
 * A null location or one at exactly (0,0) leaves both caches as they were. The servers list is the
 * snapshot that ServerRepository.sortServersByDistance took before starting the lookup, so later
 * store changes do not affect this sort.
 */
package app.serverrepo;

import android.util.Log;

import kotlin.Pair;

import de.blinkt.openvpn.vpnservice.model.IpGeolocation;
import de.blinkt.openvpn.vpnservice.model.Server;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import util.AppLog;

import sorting.DistanceComparator;

public final class ServerDistanceSorter implements Function1 {
    public final ServerRepository repository;
    /**
     * Server objects converted from the store when the sort was requested; it is only read here.
     */
    public final ArrayList servers;

    public ServerDistanceSorter(ServerRepository serverRepository, ArrayList arrayList) {
        this.repository = serverRepository;
        this.servers = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        ServerRepository serverRepository = this.repository;
        ArrayList arrayList = this.servers;
        IpGeolocation ipGeolocation = (IpGeolocation) obj;
        if (ipGeolocation != null) {
            serverRepository.getClass();
            String locationMessage = "Got user location -- " + ipGeolocation;
            Log.i("VPN_SERVICE:ServerRepository", locationMessage);
            final double lat = ipGeolocation.getLat();
            final double lon = ipGeolocation.getLon();
            // A location of exactly (0,0) is taken as a failed lookup, so nothing is sorted or
            // written and the previous cache stays in force.
            if (lat == 0.0000d && lon == 0.0000d) {
                Log.w("VPN_SERVICE:ServerRepository", "sortAndCacheServersByDistance refused: (0,0) is not a valid user location. Skipping cache write.");
            } else {
                String startMessage = "Starting distance sort from (" + lat + ", " + lon + ") over " + arrayList.size() + " servers";
                Log.i("VPN_SERVICE:ServerRepository", startMessage);
                if (lat == 0.0d && lon == 0.0d) {
                    Log.w("VPN_SERVICE:ServerRepository", "sortServersByDistance called with (0,0) — likely a geolocation failure leak. Returning input order.");
                }
                ArrayList withDistances = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    Server server = (Server) arrayList.get(i);
                    double d;
                    Double latitude = server.getLatitude();
                    Double longitude = server.getLongitude();
                    // A server with either coordinate missing gets Double.MAX_VALUE as its
                    // distance. It still takes part in the sort and still gets an id in the cached
                    // order.
                    if (latitude != null && longitude != null) {
                        // Haversine distance in kilometres
                        double serverLat = latitude;
                        double serverLon = longitude;
                        double dLat = Math.toRadians(serverLat - lat);
                        double dLon = Math.toRadians(serverLon - lon);
                        // This is the haversine term a. For two points one degree of latitude
                        // apart on the same meridian, dLat is about 0.01745 rad and dLon is 0, so
                        // a = sin²(0.008727) ≈ 7.6e-5.
                        double pow = Math.pow(Math.sin(dLon / 2.0d), 2.0d) * (Math.cos(Math.toRadians(serverLat)) * Math.cos(Math.toRadians(lat))) + Math.pow(Math.sin(dLat / 2.0d), 2.0d);
                        // c = 2·atan2(√a, √(1−a)) is the central angle in radians, and 6371 is the
                        // Earth's mean radius in km. For the one-degree example, c ≈ 0.01745,
                        // which gives about 111.2 km.
                        d = 6371.0d * 2.0d * Math.atan2(Math.sqrt(pow), Math.sqrt(1.0d - pow));
                    } else {
                        d = Double.MAX_VALUE;
                    }
                    Double valueOf = Double.valueOf(d);
                    withDistances.add(new Pair(server, valueOf));
                }
                // sortedWith is a stable sort, so servers whose distances the comparator treats as
                // equal keep their input order.
                Iterable sorted = (Iterable) CollectionsKt.sortedWith(withDistances, new DistanceComparator(1));
                ArrayList sortedServers = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                for (Pair pair : (Iterable<Pair>) sorted) {
                    sortedServers.add((Server) pair.getFirst());
                }
                ArrayList sortedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedServers, 10));
                int sortedCount = sortedServers.size();
                for (int i = 0; i < sortedCount; i++) {
                    Server sortedServer = (Server) sortedServers.get(i);
                    String objectId = sortedServer.getObjectId();
                    // A server without an object id is cached under its numeric id as text; id 42,
                    // for example, is stored as "42".
                    if (objectId == null) {
                        objectId = String.valueOf(sortedServer.getId());
                    }
                    sortedIds.add(objectId);
                }
                String cachingMessage = "Caching " + sortedIds.size() + " sorted server IDs";
                Log.i("VPN_SERVICE:ServerRepository", cachingMessage);
                // The in-memory list is set before persisting. If the JSON encoding or the
                // preferences write throws, memory already holds the new order while the stored
                // copy stays stale.
                serverRepository.sortedServerIds = sortedIds;
                try {
                    String json = serverRepository.gson.toJson(sortedIds);
                    // The ids and the time of caching are written in one editor. apply() commits
                    // them to disk asynchronously, so the write is not finished when this method
                    // returns.
                    serverRepository.prefs.edit().putString(serverRepository.sortedServersKey, json).putLong(serverRepository.sortedServersCachedAtKey, System.currentTimeMillis()).apply();
                } catch (Exception e) {
                    AppLog.e("ServerRepository", "Error caching sorted server IDs: " + e.getMessage());
                }
                String cachedMessage = "Cached distance-sorted list (size=" + sortedServers.size() + ")";
                Log.i("VPN_SERVICE:ServerRepository", cachedMessage);
            }
        } else {
            serverRepository.getClass();
            Log.e("ServerRepository", "loadServersAndSortSimple: Failed to get geolocation — leaving sort cache untouched");
        }
        // Function1 must return a value, so Unit is returned on every path.
        return kotlin.Unit.INSTANCE;
    }
}
