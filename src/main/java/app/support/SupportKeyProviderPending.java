/*
 * Members of app.support.SupportKeyProvider (a class the shrinker merged from the app's small
 * providers, one job per id) that wait on classes still left out of the build, moved here unchanged
 * with the imports that only they use: the widget's constructor and taps (ids 9 and the rest, on
 * the VPN part's widget and engine), the server list's batch ids (5, ServerListStore) and the
 * voice drafts' recorder (3). This file stays out of the build (left-out.txt); each goes back into
 * SupportKeyProvider.java when what it uses comes in.
 */
package app.support;

import android.content.Intent;
import android.net.VpnService;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

import app.premium.PremiumStatusProvider;
import app.shared.Analytics;
import session.SessionManager2;
import vpn.VpnProtocols;

import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;
import de.blinkt.openvpn.widget.VpnWidgetProvider;

import di.EmptyList;

import java.util.ArrayList;
import java.util.List;

import app.vpn.MultiProtocolManager;

import z3.WidgetUpdater;

import app.serverlist.ServerListStore;
import kotlin.Result;

final class SupportKeyProviderPending {
    /**
     * Only the context and id are kept; the widget provider argument is not stored.
     */
    public SupportKeyProvider(VpnWidgetProvider provider, Context context, int id) {
        this.id = id;
        this.context = context;
    }


    public final Object invoke() {
        switch (id) {
            case 3: {
                // Drafts live under the no-backup directory, so Android backup does not copy them.
                File noBackupFilesDir = context.getNoBackupFilesDir();
                return android.support.v4.media.session.b_2.e(context, new File(noBackupFilesDir, "support/drafts"));
            }
            case 5: {
                Object result;
                try {
                    // Entries without a batch id are skipped; any exception yields an empty list,
                    // never a failure.
                    Iterable entries = (Iterable) ServerListStore.Companion.getInstance(context).getEntries();
                    ArrayList<String> list = new ArrayList<>();
                    result = list;
                    for (ServerListEntry entry : (Iterable<ServerListEntry>) entries) {
                        String batchId = entry.getBatchId();
                        if (batchId != null) {
                            list.add(batchId);
                        }
                    }
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                // an empty list stands in for a failed lookup
                return (List) (result instanceof Result.Failure ? EmptyList.INSTANCE : result);
            }
            case 9: {
                // elapsedRealtime is monotonic, so wall-clock changes cannot defeat the tap
                // debounce.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // ignore repeated taps within 600 ms
                if (elapsedRealtime - VpnWidgetProvider.lastTapElapsed >= 600L) {
                    // The same timestamp is used by disconnect taps, so a disconnect within 600 ms
                    // of a connect is also ignored.
                    VpnWidgetProvider.lastTapElapsed = elapsedRealtime;
                    kotlin.Pair[] params = new kotlin.Pair[2];
                    String protocol = VpnProtocols.selectedProtocol(context);
                    params[0] = new kotlin.Pair("source", "widget");
                    params[1] = new kotlin.Pair("protocol", protocol);
                    Analytics.track("vpn_connect_tapped", kotlin.collections.MapsKt.mapOf(params));
                    Object eligible;
                    try {
                        // prepare() returns null only when VPN permission is already granted; a
                        // headless start also needs a session and active premium, and any
                        // exception counts as not eligible.
                        boolean permissionGranted = VpnService.prepare(context) == null;
                        Context applicationContext = context.getApplicationContext();
                        SessionManager2.INSTANCE.init(applicationContext);
                        boolean signedIn = SessionManager2.current().isLoggedIn();
                        boolean active = PremiumStatusProvider.INSTANCE.getState().active;
                        eligible = permissionGranted && signedIn && active;
                    } catch (Throwable e) {
                        eligible = kotlin.ResultKt.createFailure(e);
                    }
                    if ((Boolean) (eligible instanceof Result.Failure ? Boolean.FALSE : eligible)) {
                        Object started;
                        try {
                            Intent intent = new Intent(context, AutoConnectBackgroundService.class)
                                    .setAction("de.blinkt.openvpn.CONNECT_NOW");
                            // Starting a foreground service can throw, for example under
                            // background-start limits; that falls back to opening the app.
                            context.getApplicationContext().startForegroundService(intent);
                            started = kotlin.Unit.INSTANCE;
                        } catch (Throwable e) {
                            started = kotlin.ResultKt.createFailure(e);
                        }
                        if (started instanceof Result.Failure) {
                            Log.w("VpnWidget", "headless connect FGS start failed \u2014 opening app");
                            VpnWidgetProvider.openApp(context);
                        } else {
                            Log.i("VpnWidget", "widget headless connect \u2192 AutoConnect CONNECT_NOW (" + protocol + ")");
                        }
                    } else {
                        Log.i("VpnWidget", "widget connect not headless-eligible \u2192 opening app");
                        VpnWidgetProvider.openApp(context);
                    }
                    // Runs only for an accepted tap, after either the headless or the open-app
                    // path.
                    WidgetUpdater.update(context);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Every id other than 0 to 9 handles a widget disconnect tap.
            default: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // ignore repeated taps within 600 ms
                if (elapsedRealtime - VpnWidgetProvider.lastTapElapsed >= 600L) {
                    VpnWidgetProvider.lastTapElapsed = elapsedRealtime;
                    Analytics.track("vpn_disconnect_tapped", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("source", "widget")));
                    Log.i("VpnWidget", "widget disconnect \u2192 MultiProtocolConnectionManager.disconnect()");
                    Context applicationContext = context.getApplicationContext();
                    MultiProtocolManager.disconnect(applicationContext, 6);
                    WidgetUpdater.update(context);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
