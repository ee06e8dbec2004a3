/*
 * Coroutine body run once per ConnectionSnapshot to mirror the connection state into HomeFragment.
 * create stores the snapshot, and invoke builds a fresh instance and runs invokeSuspend directly;
 * that body never suspends and always returns Unit. A reconnecting state shows the connecting
 * status with reconnect texts. A connected or paused state fills in server details only while the
 * fragment has no server name, and only the connected state also marks the server and refreshes
 * the connected info.
 */
package app.home;

import android.widget.TextView;

import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;

import de.blinkt.openvpn.feature.home.HomeFragment;

import io.securevpn.android.R;

import app.servers.util.ServerHelper;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create from the first argument and read as a ConnectionSnapshot in invokeSuspend;
     * invoke casts it first, so any other type fails there.
     */
    public Object snapshot;

    public final HomeFragment fragment;

    public ConnectionStateUpdater(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConnectionStateUpdater connectionStateUpdater = new ConnectionStateUpdater(this.fragment, continuation);
        connectionStateUpdater.snapshot = obj;
        return connectionStateUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConnectionStateUpdater connectionStateUpdater = (ConnectionStateUpdater) create((ConnectionSnapshot) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        connectionStateUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) this.snapshot;
        HomeFragment homeFragment = this.fragment;
        // A detached fragment is skipped, because getString needs an attached context and would
        // throw.
        if (homeFragment.isAdded()) {
            final ConnectionStatus2 status = connectionSnapshot.state;
            if (status == ConnectionStatus2.RECONNECTING) {
                String string = homeFragment.getString(R.string.status_reconnecting);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                String title = homeFragment.getString(R.string.status_reconnecting_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                homeFragment.showConnectingStatus(null, string, title);
                TextView textView = homeFragment.tvConnectingSubtitle;
                if (textView != null) {
                    textView.setText(R.string.reconnecting_subtitle);
                }
            } else if ((status == ConnectionStatus2.CONNECTED || status == ConnectionStatus2.PAUSED)
                    && homeFragment.connectedServerName == null) {
                // Only the first connected or paused snapshot seen while the name is null fills
                // these fields. Null snapshot values keep the fragment's current ones, so a
                // partial snapshot can leave an older country code or id in place.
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

                if (status == ConnectionStatus2.CONNECTED) {
                    // Uses the fragment's selectedServerId, which is either the one just copied or
                    // the value it already held.
                    homeFragment.markServerConnected(homeFragment.selectedServerId);
                    final ArrayList arrayList = HomeFragment.recentServers;
                    String actualCountryCode = homeFragment.connectedCountryCode;
                    // Missing values fall back before display: a snapshot with name X and no
                    // country code gives updateConnectedInfo(fragment, "", "X"), and no name at
                    // all shows Unknown.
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
        return Unit.INSTANCE;
    }
}
