/*
 * Holds the server list screen's state as LiveData and fills it from the shared ServerRepository.
 * loadServers publishes the repository's display cache at once when it has one, then fetches a
 * fresh list, at most once per process after a cache hit. refresh and refreshServers start fetches
 * that raise the loading and refreshing flags, and finishFetch lowers them. Fetch results come
 * back through callback objects that are handed this view model. getFastestServer walks the
 * distance-sorted IDs from getCachedSortedServerIds and returns the first one that has a cached
 * ServerDetail.
 */
package de.blinkt.openvpn.vpnservice.viewmodel;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.serverrepo.ServerRepository;

import app.vpn.servers.ServerFetchCallback;
import refresh.RefreshFetchCallback;

import util.AppLog;

import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerDetail;
import de.blinkt.openvpn.vpnservice.repository.ServerRepository$getCachedSortedServerIds$2$type$1;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import network.ConnectivityCallback;



import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ServerListViewModel extends AndroidViewModel {

    /**
     * Process-wide one-shot guard for the launch revalidate: once it has run, later
     * loads that hit the cache skip the fetch. A cold miss always fetches.
     */
    public static volatile boolean revalidating;

    /**
     * Read and set to null under this object's lock in unregisterNetworkCallback, so only one
     * caller gets to unregister a given callback.
     */
    public volatile ConnectivityCallback networkCallback;
    public final String tag;
    public final ServerRepository repository;

    /**
     * Each public field is the same object as its underscored twin, so observers of servers see
     * every setValue on _servers; loading, refreshing and selection are paired the same way.
     */
    public final MutableLiveData<List<Server>> _servers;
    public final MutableLiveData<List<Server>> servers;

    public final MutableLiveData<Boolean> _isLoading;
    public final MutableLiveData<Boolean> isLoading;

    public final MutableLiveData<Boolean> _isRefreshing;
    public final MutableLiveData<Boolean> isRefreshing;

    public final MutableLiveData<Server> _selectedServer;
    public final MutableLiveData<Server> selectedServer;

    /** The last fetch's error message, null after a good fetch. */
    public final MutableLiveData<String> error;
    /**
     * Raised only by refresh; finishFetch lowers it together with the loading and refreshing
     * flags.
     */
    public final MutableLiveData<Boolean> isServerListFetchInProgress;

    /**
     * Resolved on first use; the value is null when the system service is not a
     * ConnectivityManager.
     */
    public final Lazy<ConnectivityManager> connectivityManager;
    /**
     * Bound to the main looper; onCleared removes all of its callbacks and messages, so nothing
     * posted here runs after the view model is cleared.
     */
    public final Handler mainHandler;

    public ServerListViewModel(Application application) {
        super(application);
        tag = "ServerListViewModel";
        Context applicationContext = application.getApplicationContext();
        repository = ServerRepository.Companion.getInstance(applicationContext);
        // Starts as an empty list rather than null, so observers get a list before the first load.
        _servers = new MutableLiveData<>(CollectionsKt.emptyList());
        servers = _servers;
        Boolean initial = Boolean.FALSE;
        _isLoading = new MutableLiveData<>(initial);
        isLoading = _isLoading;
        _isRefreshing = new MutableLiveData<>(initial);
        isRefreshing = _isRefreshing;
        _selectedServer = new MutableLiveData<>(null);
        selectedServer = _selectedServer;
        new MutableLiveData<>(null);
        new MutableLiveData<>(null);
        error = new MutableLiveData<>(null);
        isServerListFetchInProgress = new MutableLiveData<>(initial);
        connectivityManager = LazyKt.lazy(() -> {
            Object service = getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            return service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
        });
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCleared() {
        unregisterNetworkCallback();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final boolean unregisterNetworkCallback() {
        ConnectivityCallback callback;
        // Taking and clearing the field in one locked step means a second call finds null and
        // returns false, so the same callback is not unregistered twice.
        synchronized (this) {
            callback = networkCallback;
            networkCallback = null;
        }
        if (callback == null) {
            return false;
        }
        // A failure from the system call is ignored; the field is already cleared, so the method
        // still returns true.
        try {
            ConnectivityManager manager = connectivityManager.getValue();
            if (manager != null) {
                manager.unregisterNetworkCallback(callback);
            }
        } catch (Throwable ignored) {
        }
        // True means a callback was held and an unregister was attempted, not that the unregister
        // succeeded.
        return true;
    }

    /** Publishes the cached display list, or an empty list when none is cached. */
    public final void publishCachedServers() {
        List<Server> displayCache = repository.getCachedServerListForDisplay();
        // A null cache is published as an empty list, so observers never receive null.
        _servers.setValue(displayCache == null ? CollectionsKt.<Server>emptyList() : displayCache);
    }

    /**
     * Fetches the server list again through the repository: loading and refreshing stay up until
     * it answers; the list goes to servers, a failure to error.
     */
    public final void refresh() {
        // All three flags go up before the fetch so the UI shows progress while the repository
        // works; finishFetch is the matching call that lowers them.
        _isRefreshing.setValue(Boolean.TRUE);
        _isLoading.setValue(Boolean.TRUE);
        isServerListFetchInProgress.setValue(Boolean.TRUE);
        repository.fetchServerList(new RefreshFetchCallback(22, this));
    }

    /**
     * Lowers every flag that refresh raises; after refreshServers, which raises only the loading
     * and refreshing flags, it also clears isServerListFetchInProgress.
     */
    public final void finishFetch() {
        isServerListFetchInProgress.setValue(Boolean.FALSE);
        _isRefreshing.setValue(Boolean.FALSE);
        _isLoading.setValue(Boolean.FALSE);
    }

    /** Manual refresh: marks the list as refreshing and loading, then fetches it again. */
    public final void refreshServers() {
        Log.i("VPN_SERVICE:".concat(tag), "[VMP][ConnectFlow][Servers] manual Refresh tapped \u2192 fetch");
        _isRefreshing.setValue(Boolean.TRUE);
        _isLoading.setValue(Boolean.TRUE);
        // Unlike refresh, this calls fetchServerList2 and leaves isServerListFetchInProgress
        // untouched.
        repository.fetchServerList2(new RefreshFetchCallback(22, this));
    }

    public final void loadServers() {
        Log.i("VPN_SERVICE:".concat(tag), "===== VPN SERVER LIST Loading REQUEST INITIATED =====");

        // The selection is cleared on every load, so no server stays selected across a reload.
        _selectedServer.setValue(null);

        ArrayList<Server> displayCache = repository.getCachedServerListForDisplay();
        // An empty cached list counts as a miss, the same as null.
        boolean hasCache = displayCache != null && !displayCache.isEmpty();

        if (hasCache) {
            Log.i("VPN_SERVICE:".concat(tag), "[VMP][ConnectFlow][Servers] cache hit \u2014 " + displayCache.size() + " servers (display)");
            _servers.setValue(displayCache);
            // The cached rows are already shown, so the loading flag drops at once; the background
            // fetch below does not raise it again from here.
            _isLoading.setValue(false);
            repository.sortServersByDistance();
        } else {
            // Nothing is on screen yet, so loading stays up while the fetch below runs.
            _isLoading.setValue(true);
        }

        // One-shot guard: a cache hit revalidates only once per process. A cold miss
        // is exempt, since nothing is shown yet and the list must be fetched.
        if (hasCache && revalidating) {
            return;
        }
        // Set before the fetch starts, so a second cache-hit load that arrives while the first
        // fetch is still running also skips.
        revalidating = true;

        String reason = hasCache ? "launch revalidate" : "cold load (no cache)";
        Log.i("VPN_SERVICE:".concat(tag), "[VMP][ConnectFlow][Servers] " + reason + " \u2192 fetch");
        repository.fetchServerList2(new ServerFetchCallback(this, hasCache));
    }

    // ── Queries ──────────────────────────────────────────────────────────

    public final ServerDetail getFastestServer() {
        List<String> sortedIds = getCachedSortedServerIds();

        // An empty list covers no cache, an expired cache and a failed parse, since
        // getCachedSortedServerIds returns empty in each case.
        if (sortedIds.isEmpty()) {
            Log.w("VPN_SERVICE:".concat(tag), "No sorted server IDs cached.");
            return null;
        }

        // IDs arrive nearest first, so the first one with a cached detail wins; e.g. for [a, b, c]
        // where a has no detail, b's detail is returned.
        for (String serverId : sortedIds) {
            ServerDetail serverDetail = repository.getServerDetail(serverId);
            if (serverDetail != null) {
                Log.i("VPN_SERVICE:".concat(tag), "Found fastest available server detail: ID=".concat(serverId));
                return serverDetail;
            }
        }

        Log.w("VPN_SERVICE:".concat(tag), "No ServerDetail found in cache for any sorted server.");
        return null;
    }

    /**
     * Returns the cached server IDs sorted by user distance, or an empty list when
     * nothing is cached or the cache is older than the repository's TTL.
     */
    public final List<String> getCachedSortedServerIds() {
        ServerRepository repository = this.repository;
        // The default of 0 for a missing key is read as "never saved".
        long savedAt = repository.prefs.getLong(repository.sortedServersCachedAtKey, 0L);
        List<String> list = null;
        if (savedAt == 0L) {
            // The in-memory copy is dropped too, so it cannot outlive a missing timestamp.
            repository.sortedServerIds = null;
        } else {
            long age = System.currentTimeMillis() - savedAt;
            long ttl = repository.sortedCacheTtlMillis;
            // Example: a list saved 10000 ms ago with a TTL of 5000 ms gives age > ttl, so it
            // counts as expired and the in-memory copy is cleared.
            if (age > ttl) {
                String message = AppLog.builder(age, "Sorted-IDs cache expired (age=", "ms > TTL=").append(ttl)
                        .append("ms) \u2014 recompute needed").toString();
                Log.i("VPN_SERVICE:".concat("ServerRepository"), message);
                repository.sortedServerIds = null;
            } else {
                List<String> cached = repository.sortedServerIds;
                // With no in-memory copy, the JSON in preferences is parsed and kept on the
                // repository, so later calls skip the parse.
                if (cached == null) {
                    String json = repository.prefs.getString(repository.sortedServersKey, null);
                    if (json != null) {
                        try {
                            // The element type comes from the helper's getType, so Gson can
                            // rebuild a generic list of strings.
                            Type type = new ServerRepository$getCachedSortedServerIds$2$type$1().getType();
                            cached = repository.gson.fromJson(json, type);
                            repository.sortedServerIds = cached;
                            list = cached;
                        } catch (Exception e) {
                            AppLog.d("ServerRepository", "Failed to deserialize sorted IDs cache: " + e.getMessage());
                        }
                    }
                } else {
                    list = cached;
                }
            }
        }
        // A cached list that is empty is reported the same as no list.
        if (list != null && !list.isEmpty()) {
            Log.i("VPN_SERVICE:".concat(tag), "Returning " + list.size() + " sorted server IDs by user distance.");
            return list;
        }
        Log.w("VPN_SERVICE:".concat(tag), "No cached sorted server ID list found.");
        return CollectionsKt.emptyList();
    }

}
