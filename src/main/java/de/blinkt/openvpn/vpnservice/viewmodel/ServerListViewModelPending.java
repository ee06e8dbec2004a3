/*
 * The members of de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel that wait on classes
 * still left out of the build (ConnectivityCallback, ServerFetchCallback and
 * the other version of the server repository), moved here unchanged with the imports that only
 * they use. They go back into ServerListViewModel when what they use comes in.
 */
package de.blinkt.openvpn.vpnservice.viewmodel;

import network.ConnectivityCallback;
import app.vpn.servers.ServerFetchCallback;

class ServerListViewModelPending {
    /**
     * Read and cleared under the instance lock in unregisterNetworkCallback.
     */
    public volatile ConnectivityCallback networkCallback;
    /**
     * Unregisters first, then drops every pending post on the main handler so nothing runs after
     * the ViewModel is cleared.
     */
    @Override
    public final void onCleared() {
        unregisterNetworkCallback();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true whenever a callback was taken, even if the system unregister throws, because
     * that error is swallowed.
     */
    public final boolean unregisterNetworkCallback() {
        ConnectivityCallback callback;
        // Taking and clearing in one lock means two concurrent calls cannot both unregister the
        // same callback.
        synchronized (this) {
            callback = networkCallback;
            networkCallback = null;
        }
        if (callback == null) {
            return false;
        }
        try {
            ConnectivityManager manager = connectivityManager.getValue();
            if (manager != null) {
                manager.unregisterNetworkCallback(callback);
            }
        } catch (Throwable ignored) {
        }
        return true;
    }

    public final void loadServers() {
        Log.i("VPN_SERVICE:".concat(tag), "===== VPN SERVER LIST Loading REQUEST INITIATED =====");

        // Selection is cleared at the start of every load.
        _selectedServer.setValue(null);

        ArrayList<Server> displayCache = repository.getCachedServerListForDisplay2();
        boolean hasCache = displayCache != null && !displayCache.isEmpty();

        // On a cache hit the list is shown at once with loading off, and the distance sort runs
        // after that.
        if (hasCache) {
            Log.i("VPN_SERVICE:".concat(tag), "[VMP][ConnectFlow][Servers] cache hit \u2014 " + displayCache.size() + " servers (display)");
            _servers.setValue(displayCache);
            _isLoading.setValue(false);
            repository.sortServersByDistance();
        } else {
            _isLoading.setValue(true);
        }

        // One-shot guard: a cache hit revalidates only once per process. A cold miss
        // is exempt, since nothing is shown yet and the list must be fetched.
        if (hasCache && revalidating) {
            return;
        }
        // Set before the fetch starts, so a second cache-hit load skips its fetch even while this
        // one is still running.
        revalidating = true;

        String reason = hasCache ? "launch revalidate" : "cold load (no cache)";
        Log.i("VPN_SERVICE:".concat(tag), "[VMP][ConnectFlow][Servers] " + reason + " \u2192 fetch");
        repository.fetchServerList2(new ServerFetchCallback(this, hasCache));
    }
}
