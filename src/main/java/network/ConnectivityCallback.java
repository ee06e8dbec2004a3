package network;

import android.net.ConnectivityManager;
import android.net.Network;

import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel;

/**
 * A network callback that the shrinker merged by kind; kind 3: the server list's offline retry.
 * ServerFetchCallback registers it when a cold load fails offline; the first network that comes up
 * drops it and loads the servers again, on the view model's main handler.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public ConnectivityCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAvailable(Network network) {
        ServerListViewModel viewModel = (ServerListViewModel) target;
        viewModel.mainHandler.post(() -> {
            viewModel.unregisterNetworkCallback();
            viewModel.loadServers();
        });
    }
}
