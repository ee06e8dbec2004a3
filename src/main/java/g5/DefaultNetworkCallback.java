package g5;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import app.startup.StoreFlushJob;
import de.blinkt.openvpn.feature.support.SupportStartup;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The support module's default-network callback: each time a network becomes available, what
 * waits in the support outbox is sent (StoreFlushJob on SupportStartup's scope).
 */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final SupportStartup startup;
    public final Application application;

    public DefaultNetworkCallback(SupportStartup startup, Application application) {
        this.startup = startup;
        this.application = application;
    }

    @Override
    public void onAvailable(Network network) {
        BuildersKt.launch(SupportStartup.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoreFlushJob(application, null));
    }
}
