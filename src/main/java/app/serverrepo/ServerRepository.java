/*
 * Process-wide repository for server data. Server lists come from the ServerListStore snapshot and
 * are converted to Server objects on every call, while fetches register a ListCallbackAdapter on
 * the store. Server details are read through a time-limited cache: a memory map backed by
 * preference entries, each paired with a fetched-at timestamp. Distance sorting looks up the
 * user's location on a new thread and hands it to ServerDistanceSorter, which writes the ordered
 * ids back into sortedServerIds and the preferences. The class also keeps the user's country,
 * reads popularity scores from the shared usage database, and loads an id map once when it is
 * constructed.
 */
package app.serverrepo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import comparators.RepositoryComparator;

import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerDetail;
import de.blinkt.openvpn.vpnservice.repository.ServerRepository$loadV2IdMap$1$type$1;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntryKt;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.AppLog;


import app.serverlist.ServerListStore;
import app.ui.ServerFetchTask;

import dalsanix.DalsaNixDatabase;


import vpn.VpnProtocols;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ServerRepository {
    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed repository to other threads.
     */
    public static volatile ServerRepository instance;
    public final Gson gson;
    /**
     * Stays null until a distance sort with a valid location completes; ServerDistanceSorter
     * replaces the whole list rather than changing it in place.
     */
    public volatile List<String> sortedServerIds = null;
    public final Context context;
    public final String sortedServersKey = "sorted_servers";
    /**
     * Decoded details keyed by server id, or by "batch:" plus a batch id, filled lazily from the
     * preferences by getCachedServerDetail.
     */
    public final ConcurrentHashMap<String, ServerDetail> detailCache = new ConcurrentHashMap<>();
    public final String detailKeyPrefix = "server_detail_";
    public final long sortedCacheTtlMillis = 1800000; // 30 min
    public final String sortedServersCachedAtKey = "sorted_servers_cached_at";
    public final SharedPreferences prefs;
    public final DalsaNixDatabase popularity;

    public final String userCountryKey = "user_country_iso2";
    public final long detailTtlMillis = 600_000L; // 10 min
    public final String detailFetchedAtKeyPrefix = "server_detail_fetched_at_";
    /**
     * Built once in the constructor from the JSON stored under "v2_id_map"; it is empty when
     * nothing is stored or the stored text cannot be parsed.
     */
    public final ConcurrentHashMap v2IdMap;
    public final String activeVpnKey = "active_vpn_id";
    public static final RepositoryComparator comparator = new RepositoryComparator(11);

    /** The Java callers' form of [getInstance]. */
    public static final RepositoryComparator Companion = comparator;

    /** The process's one repository, made from the application context on first use. */
    public static ServerRepository getInstance(Context context) {
        // The volatile field is read once without the lock, then checked again under it, so
        // concurrent first calls still create only one repository.
        ServerRepository repository = instance;
        if (repository == null) {
            synchronized (ServerRepository.class) {
                repository = instance;
                if (repository == null) {
                    // Holding the application context, not the caller's, keeps the singleton from
                    // pinning an activity or service in memory.
                    repository = new ServerRepository(context.getApplicationContext());
                    instance = repository;
                }
            }
        }
        return repository;
    }

    /**
     * Opens the private "vpn_server_cache" preferences and reads the id map synchronously.
     * getInstance calls this at most once per process.
     */
    public ServerRepository(Context context) {
        this.context = context;
        this.gson = new Gson();
        SharedPreferences sharedPreferences = context.getSharedPreferences("vpn_server_cache", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
        // The shared usage database is created once, under a lock on DalsaNixDatabase.cache,
        // from the application context.
        DalsaNixDatabase usageDatabase = DalsaNixDatabase.instance;
        if (usageDatabase == null) {
            synchronized (DalsaNixDatabase.cache) {
                usageDatabase = DalsaNixDatabase.instance;
                if (usageDatabase == null) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    usageDatabase = new DalsaNixDatabase(applicationContext);
                    DalsaNixDatabase.instance = usageDatabase;
                }
            }
        }
        this.popularity = usageDatabase;
        // The loaded map is copied into a ConcurrentHashMap, so later updates need no outside
        // locking.
        this.v2IdMap = new ConcurrentHashMap<>(loadV2IdMap());
        new LinkedHashMap<>();
    }

    /**
     * Results arrive asynchronously through the adapter, converted to Server objects. Each call
     * registers a new listener on the store.
     */
    public final void fetchServerList(ServerListCallback serverListCallback) {
        Log.i("VPN_SERVICE:ServerRepository", "[VMP][ListVis][store] fetchServerList() → ServerListStore.fetch (store-backed, legacy fetch deleted)");
        ServerListStore.Companion.get(this.context).addListener(new ListCallbackAdapter(this, serverListCallback));
    }

    /**
     * A null decode or any exception during parsing leaves the immutable empty map, so a corrupt
     * preference never stops construction.
     */
    private final Map loadV2IdMap() {
        Map map = MapsKt.emptyMap();
        try {
            String string = this.prefs.getString("v2_id_map", null);
            if (string != null) {
                Map stored = (Map) this.gson.fromJson(string, new ServerRepository$loadV2IdMap$1$type$1().getType());
                if (stored != null) {
                    map = stored;
                }
            }
        } catch (Exception e) {
            // an unreadable stored map leaves the empty map in place
        }
        return map;
    }

    /**
     * The id is first tried directly as a detail cache key. If that misses, it is matched against
     * a store server, and that server's batch detail is returned instead. The method returns null
     * when the store is empty, nothing matches, or the batch detail is absent or expired.
     */
    public final ServerDetail getServerDetail(String str) {
        Intrinsics.checkNotNullParameter(str, "serverId");
        ServerDetail cachedServerDetail = getCachedServerDetail(str);
        if (cachedServerDetail != null) {
            return cachedServerDetail;
        }
        String batchId = null;
        ArrayList storeServers = getStoreServers();
        if (storeServers != null) {
            Integer numericId = StringsKt.toIntOrNull(str);
            Server match = null;
            int size = storeServers.size();
            for (int i = 0; i < size; i++) {
                Server server = (Server) storeServers.get(i);
                // a 24-char lowercase hex id is matched against the object id only
                boolean isHexObjectId = false;
                // The id is treated as an object id only when it is exactly 24 characters of
                // digits or lowercase a–f, such as "5f1a2b3c4d5e6f7a8b9c0d1e". A single uppercase
                // letter sends it down the numeric or name path instead.
                if (str.length() == 24) {
                    isHexObjectId = true;
                    for (int j = 0; j < str.length(); j++) {
                        char charAt = str.charAt(j);
                        if (!Character.isDigit(charAt) && ('a' > charAt || charAt >= 'g')) {
                            isHexObjectId = false;
                            break;
                        }
                    }
                }
                boolean matches;
                if (isHexObjectId) {
                    matches = Intrinsics.areEqual(server.getObjectId(), str);
                } else if (numericId != null) {
                    matches = server.getId() == numericId.intValue();
                } else {
                    // Anything else, such as a display name, is compared with both the name and
                    // the object id.
                    matches = Intrinsics.areEqual(server.getName(), str) || Intrinsics.areEqual(server.getObjectId(), str);
                }
                // The scan stops at the first match, so duplicate ids or names resolve to the
                // server that comes earliest in the store snapshot.
                if (matches) {
                    match = server;
                    break;
                }
            }
            if (match != null) {
                batchId = match.getBatchId();
            }
        }
        if (batchId == null) {
            return null;
        }
        // Batch details share the same cache under a prefixed key; batch "b7", for example, is
        // looked up as "batch:b7".
        return getCachedServerDetail("batch:" + batchId);
    }

    /**
     * An entry is valid only when its fetched-at time is non-zero and at most 600000 ms old. A
     * detail fetched 9 minutes ago (540000 ms) is returned; one from 11 minutes ago yields null.
     * Expired entries are ignored here but not removed.
     */
    public final ServerDetail getCachedServerDetail(String str) {
        String fetchedAtKey = detailFetchedAtKeyPrefix + str;
        SharedPreferences sharedPreferences = prefs;
        long fetchedAt = sharedPreferences.getLong(fetchedAtKey, 0L);
        if (fetchedAt != 0 && System.currentTimeMillis() - fetchedAt <= detailTtlMillis) {
            // The memory copy is used first, and the preferences JSON is decoded only on a miss,
            // after which it is memoised for later calls.
            ServerDetail mem = detailCache.get(str);
            if (mem != null) return mem;
            String json = sharedPreferences.getString(detailKeyPrefix + str, null);
            if (json != null) {
                ServerDetail detail = gson.fromJson(json, ServerDetail.class);
                detailCache.put(str, detail);
                return detail;
            }
        }
        return null;
    }

    /**
     * Stores the upper-cased country code when it differs from the cached one.
     */
    public final void saveUserCountry(String str) {
        // Null or blank codes are ignored, so they never overwrite a country that is already
        // stored.
        if (str == null || StringsKt.isBlank(str)) return;
        // Locale.ROOT keeps the case mapping independent of the device locale; "de", for example,
        // always becomes "DE".
        String upperCase = str.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        SharedPreferences sharedPreferences = prefs;
        String countryKey = this.userCountryKey;
        // The comparison skips the preferences write and the log line when the stored code is
        // already the same.
        if (!Intrinsics.areEqual(sharedPreferences.getString(countryKey, null), upperCase)) {
            sharedPreferences.edit().putString(countryKey, upperCase).apply();
            Log.i("VPN_SERVICE:ServerRepository", "Cached user country: ".concat(upperCase));
        }
    }

    public final ArrayList<Server> getCachedServerList2() { return getCachedServerList(); }

    /** fetchServerList under the name that the home's quick connect calls. */
    public final void fetchServerList2(ServerListCallback serverListCallback) { fetchServerList(serverListCallback); }

    /**
     * Includes servers of every protocol, unlike the display list. An empty store yields null
     * rather than an empty list, so callers must check for null.
     */
    public final ArrayList<Server> getCachedServerList() {
        Iterable entries = (Iterable) ServerListStore.Companion.get(this.context).getSnapshot();
        ArrayList servers = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (ServerListEntry entry : (Iterable<ServerListEntry>) entries) {
            servers.add(ServerListEntryKt.toServer(entry));
        }
        String str = "[VMP][ListVis][store] getCachedServerList(store) → " + servers.size() + " servers (all protocols)";
        Intrinsics.checkNotNullParameter(str, "message");
        Log.i("VPN_SERVICE:ServerRepository", str);
        if (servers.isEmpty()) {
            return null;
        }
        return servers;
    }

    public final ArrayList getCachedServerListForDisplay() {
        ServerListStore serverListStore = ServerListStore.Companion.get(this.context);
        String protocol = VpnProtocols.getActiveProtocol(this.context);
        // displayServers filters and dedupes the snapshot for the active protocol. An empty result
        // makes the code below fall back to every protocol.
        ArrayList all = ServerListEntryKt.displayServers(serverListStore.getSnapshot(), protocol);
        String message = "[VMP][ListVis][store] getCachedServerListForDisplay(store, proto=" + protocol + ") → " + all.size() + " deduped servers";
        Intrinsics.checkNotNullParameter(message, "message");
        Log.i("VPN_SERVICE:ServerRepository", message);
        if (!all.isEmpty()) {
            return all;
        }
        // The fallback converts the whole snapshot unfiltered, so the caller may show locations
        // that do not support the active protocol.
        Iterable fallback = (Iterable) serverListStore.getSnapshot();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(fallback, 10));
        for (ServerListEntry entry : (Iterable<ServerListEntry>) fallback) {
            arrayList.add(ServerListEntryKt.toServer(entry));
        }
        if (!arrayList.isEmpty()) {
            String warnMsg = "[VMP][ListVis][store] protocol=" + protocol + " yielded 0 display locations → falling back to ALL protocols (" + arrayList.size() + " servers). Map/list will show non-" + protocol + " locations.";
            Intrinsics.checkNotNullParameter(warnMsg, "message");
            Log.w("VPN_SERVICE:ServerRepository", warnMsg);
        }
        // Null is returned only when the store itself is empty.
        if (arrayList.isEmpty()) return null;
        return arrayList;
    }

    /**
     * Country popularity scores; an empty map when they can't be read.
     */
    public final Map<String, Integer> getCountryPopularityScores() {
        // Any exception from the usage database is logged and turned into an empty map, so callers
        // never see the failure.
        try {
            return popularity.getCountryPopularity();
        } catch (Exception e) {
            AppLog.e("ServerRepository", "Failed to get country popularity scores: " + e.getMessage());
            return MapsKt.emptyMap();
        }
    }

    /**
     * Returns before sorting finishes. The location lookup runs on a new thread, then the sort
     * updates sortedServerIds on the main thread. An empty store starts nothing and keeps the
     * previous sort cache.
     */
    public final void sortServersByDistance() {
        // The snapshot is converted now, on the calling thread; the background sort works on this
        // copy even if the store changes afterwards.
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
        // The task is handed the sorter as its callback; the sorter then receives either the
        // location or null.
        new Thread(new ServerFetchTask(this, 6, serverDistanceSorter)).start();
    }

    /**
     * Converts the snapshot like getCachedServerList but without logging; it also returns null,
     * not an empty list, when the store is empty.
     */
    public final ArrayList getStoreServers() {
        Iterable entries = (Iterable) ServerListStore.Companion.get(this.context).getSnapshot();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (ServerListEntry entry : (Iterable<ServerListEntry>) entries) {
            arrayList.add(ServerListEntryKt.toServer(entry));
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }
}
