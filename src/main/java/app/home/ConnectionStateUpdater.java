package app.home;

import android.widget.TextView;

import vpn.state.ConnectionSnapshot;
import connection.ConnectionStatus;

import de.blinkt.openvpn.feature.home.HomeFragment;

import io.securevpn.android.R;

import app.servers.util.ServerHelper;

import java.util.ArrayList;

/**
 * Handles each ConnectionSnapshot. Snapshots are ignored while fragment.y() is false.
 */
public final class ConnectionStateUpdater extends ii.j_2 implements qi.p_2 {

    public Object snapshot;

    public final HomeFragment fragment;

    public ConnectionStateUpdater(HomeFragment homeFragment, gi.f_2 continuation) {
        super(2, continuation);
        this.fragment = homeFragment;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        ConnectionStateUpdater connectionStateUpdater = new ConnectionStateUpdater(this.fragment, continuation);
        // The snapshot arrives through create's first argument and is read back in invokeSuspend.
        connectionStateUpdater.snapshot = obj;
        return connectionStateUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConnectionStateUpdater connectionStateUpdater = (ConnectionStateUpdater) create((ConnectionSnapshot) obj, (gi.f_2) obj2);
        ci.n_2 unit = ci.n_2.a;
        connectionStateUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) this.snapshot;
        HomeFragment homeFragment = this.fragment;
        if (homeFragment.y()) {
            final ConnectionStatus status = connectionSnapshot.state;
            // Reconnecting reuses the connecting screen with reconnect texts and subtitle.
            if (status == ConnectionStatus.RECONNECTING) {
                String string = homeFragment.getString(R.string.status_reconnecting);
                ri.k_2.i("getString(...)", string);
                String title = homeFragment.getString(R.string.status_reconnecting_title);
                ri.k_2.i("getString(...)", title);
                homeFragment.showConnectingStatus(null, string, title);
                TextView textView = homeFragment.tvConnectingSubtitle;
                if (textView != null) {
                    textView.setText(R.string.reconnecting_subtitle);
                }
            } else if ((status == ConnectionStatus.CONNECTED || status == ConnectionStatus.PAUSED)
                    && homeFragment.connectedServerName == null) {
                final String serverName = connectionSnapshot.serverName;
                if (serverName != null) {
                    homeFragment.connectedServerName = serverName;
                }

                final String countryCode = connectionSnapshot.countryCode;
                if (countryCode != null) {
                    homeFragment.connectedCountryCode = countryCode;
                }

                final String selectedServerId = connectionSnapshot.selectedServerId;
                if (selectedServerId != null) {
                    homeFragment.selectedServerId = selectedServerId;
                }

                // Only CONNECTED marks the server and pushes connected info, while PAUSED just
                // records the fields. Missing values fall back to "" for the country and "Unknown"
                // for the name.
                if (status == ConnectionStatus.CONNECTED) {
                    homeFragment.markServerConnected(homeFragment.selectedServerId);
                    final ArrayList arrayList = HomeFragment.recentServers;
                    String actualCountryCode = homeFragment.connectedCountryCode;
                    final String fallbackLabel = "";
                    if (actualCountryCode == null) {
                        actualCountryCode = fallbackLabel;
                    }
                    final String actualServerName = homeFragment.connectedServerName;
                    final String serverLabel = "Unknown";
                    final String actualServerName2 = actualServerName != null ? actualServerName : serverLabel;
                    ServerHelper.updateConnectedInfo(homeFragment, actualCountryCode, actualServerName2);
                }
            }
        }
        return ci.n_2.a;
    }
}
