/*
 * Runs one of several context-bound jobs chosen by a mode number. The jobs are: opening the
 * support-key preferences, resolving shared dependencies, reading the current API user's email,
 * creating the support drafts store, checking connectivity, collecting server batch ids,
 * assembling the support repository, and handling widget connect and disconnect taps. Each
 * instance is built with a context and a mode, and invoke() runs that mode's branch every time it
 * is called. SupportKeyStore keeps a WidgetTask as the source of its preferences.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.widget.b0_2;

import app.api.ApiClientHolder;
import app.core.AnalyticsLogger;
import app.core2.Config;
import app.deps.Dependencies;
import app.media.player.CompositeDelegate;
import app.prompt.PromptState;
import app.protocol.ProtocolResolver;
import app.runner.DraftStore;
import app.runner.RunBlocking;
import app.servers.ServerListStore;
import app.state.DependencyHolder;
import app.support.PromptStateTask;
import app.support.SupportNetwork;
import app.support.SupportRepository;
import app.util.EncryptedPrefs;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;

import de.blinkt.openvpn.auth2.model.UserDto;
import de.blinkt.openvpn.auth2.model.UserProfile;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;
import de.blinkt.openvpn.widget.VpnWidgetProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import voice.VoiceRecorder;

import vpn.multiproto.MultiProtoManager;

public final class WidgetTask implements pi.a_2 {

    public final Context context;
    /**
     * Picks the invoke() branch: 0 to 9 have their own cases, and any other value runs the widget
     * disconnect handler.
     */
    public final int mode;

    /**
     * The one-argument form always uses mode 0, the support-key preferences branch.
     */
    public WidgetTask(Context context) {
        this.mode = 0;
        RunBlocking keyStoreCompanion = SupportKeyStore.factoryDefault;
        this.context = context;
    }

    public WidgetTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public WidgetTask(VpnWidgetProvider vpnWidgetProvider, Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Object systemService = null;
        // Starts true and is changed only in mode 4, so mode 9, which reads it later, always sees
        // true.
        boolean flag = true;
        Context context = this.context;
        switch (mode) {
            case 0: {
                RunBlocking runBlocking = SupportKeyStore.factoryDefault;
                qi.k_2.e(context);
                try {
                    b0_2 keyBuilder = new b0_2(context);
                    keyBuilder.f();
                    systemService = EncryptedPrefs.open(context, "support_key_secure_prefs", keyBuilder.b());
                } catch (Throwable e) {
                    // Encrypted prefs could not be created; fall back to plain prefs.
                    y3_2.o("encrypted prefs unavailable (", e.getClass().getSimpleName(), "); using plain prefs", "msg");
                    // The fallback opens plain preferences under the same name with mode 0
                    // (MODE_PRIVATE), so the key is then stored without encryption.
                    systemService = context.getSharedPreferences("support_key_secure_prefs", 0);
                }
                return systemService;
            }
            case 1:
                qi.k_2.e(context);
                // Modes 1 and 8 resolve the same DependencyHolder pair and return its first and
                // second value respectively.
                return DependencyHolder.INSTANCE.resolve(context).first;
            case 2: {
                qi.k_2.e(context);
                try {
                    ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                    Context applicationContext = context.getApplicationContext();
                    qi.k_2.g("appContext", applicationContext);
                    apiClientHolder.init(applicationContext);
                    // Any exception during init or the user lookup is swallowed and gives null.
                    // Null is also returned when there is no user, when the email is null, or when
                    // yi.k_2.Y is true for it.
                    UserDto user = ApiClientHolder.api().x();
                    UserProfile userProfile = user == null ? null : new UserProfile(user.getId(), user.getEmail(), "", "", null, user.getCreatedAt(), user.getUpdatedAt());
                    if (userProfile != null && userProfile.getEmail() != null && !yi.k_2.Y(userProfile.getEmail())) {
                        systemService = userProfile.getEmail();
                    }
                } catch (Exception ignored) {
                }
                return systemService;
            }
            case 3: {
                bi.j_2 lazyValue = VoiceRecorder.sharedEmpty;
                qi.k_2.e(context);
                File noBackupFilesDir = context.getNoBackupFilesDir();
                // Drafts live in the support/drafts subfolder of the no-backup files directory,
                // which Android leaves out of automatic backups.
                return DraftStore.create(context, new File(noBackupFilesDir, "support/drafts"));
            }
            case 4: {
                qi.k_2.e(context);
                Object systemService2 = context.getSystemService("connectivity");
                if (systemService2 instanceof ConnectivityManager) {
                    systemService = (ConnectivityManager) systemService2;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                if (connectivityManager != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    // Only an active network with capability 12 (NET_CAPABILITY_INTERNET) gives
                    // true. No active network or null capabilities gives false, while a missing
                    // ConnectivityManager leaves the default true.
                    flag = networkCapabilities == null ? false : networkCapabilities.hasCapability(12);
                }
                return Boolean.valueOf(flag);
            }
            case 5: {
                try {
                    // Entries with a null batch id are skipped, and duplicate ids are kept in
                    // encounter order.
                    Iterable<ServerListEntry> entries = (Iterable<ServerListEntry>) ServerListStore.INSTANCE.forContext(context).getEntries();
                    ArrayList arrayList = new ArrayList();
                    for (ServerListEntry serverListEntry : entries) {
                        String batchId = serverListEntry.getBatchId();
                        if (batchId != null) {
                            arrayList.add(batchId);
                        }
                    }
                    systemService = arrayList;
                } catch (Throwable e) {
                    systemService = o4_2.f(e);
                }
                // If reading the entries throws, the value comes from o4_2.f(e); when that value
                // is a bi.h, ci.u_2.z is returned instead of a list of ids.
                if (systemService instanceof bi.h) {
                    systemService = ci.u_2.z;
                }
                return (List) systemService;
            }
            case 6:
                return ka.b_2.o(context);
            case 7: {
                Object repositoryCompanion = SupportRepository.HELPER;
                // SupportRepository receives a mode-8 WidgetTask, which returns
                // DependencyHolder.resolve(context).second when invoked.
                WidgetTask widgetTask = new WidgetTask(context, 8);
                SupportNetwork supportNetwork = new SupportNetwork(context);
                qi.k_2.e(context);
                CompositeDelegate compositeDelegate = new CompositeDelegate(context);
                qi.k_2.h("context", context);
                PromptState promptState = new PromptState();
                Context applicationContext = context.getApplicationContext();
                promptState.appContext = applicationContext;
                RunBlocking keyStoreCompanion = SupportKeyStore.factoryDefault;
                qi.k_2.g("app", applicationContext);
                // The key store comes from the shared factory keyed by the application context
                // rather than the caller's context.
                promptState.keyStore = keyStoreCompanion.getInstance(applicationContext);
                // Both lazies wrap this promptState, so when first read they see the appContext
                // and keyStore set above.
                promptState.firstLazy = new bi.j_2(new PromptStateTask(promptState, 0));
                promptState.secondLazy = new bi.j_2(new PromptStateTask(promptState, 1));
                return new SupportRepository(widgetTask, supportNetwork, compositeDelegate, promptState);
            }
            case 8:
                qi.k_2.e(context);
                return DependencyHolder.INSTANCE.resolve(context).second;
            case 9: {
                Set<Integer> set = VpnWidgetProvider.widgetIds;
                // lastTapMs is shared with the disconnect branch, so a disconnect tap 300 ms after
                // a connect tap is also dropped. elapsedRealtime keeps counting through sleep and
                // ignores wall-clock changes.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Ignore taps that follow the previous one within 600 ms.
                if (elapsedRealtime - VpnWidgetProvider.lastTapMs >= 600) {
                    VpnWidgetProvider.lastTapMs = elapsedRealtime;
                    bi.g_2[] params = new bi.g_2[2];
                    String resolve = ProtocolResolver.resolve(context);
                    params[0] = new bi.g_2("source", "widget");
                    params[1] = new bi.g_2("protocol", resolve);
                    // The tap is logged before eligibility is checked, so every accepted tap
                    // produces vpn_connect_tapped whether or not a headless connect follows.
                    AnalyticsLogger.logEvent("vpn_connect_tapped", ci.y_2.F(params));
                    Object eligible;
                    try {
                        // VpnService.prepare returns null once VPN permission has been granted; a
                        // non-null intent means consent is still needed, and the app is opened
                        // instead.
                        boolean prepared = VpnService.prepare(context) == null;
                        Context applicationContext = context.getApplicationContext();
                        ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                        qi.k_2.g("appContext", applicationContext);
                        apiClientHolder.init(applicationContext);
                        boolean hasSession = ApiClientHolder.api().p() != null;
                        boolean enabled = Config.INSTANCE.current().enabled;
                        // A headless connect needs all three: VPN permission, a non-null api().p()
                        // and Config's enabled flag; flag itself is always true at this point.
                        eligible = !prepared || !hasSession || !enabled ? false : flag;
                    } catch (Throwable e) {
                        eligible = o4_2.f(e);
                    }
                    // If the checks threw and o4_2.f(e) gave a bi.h, eligibility becomes false and
                    // the app is opened.
                    if (eligible instanceof bi.h) {
                        eligible = Boolean.FALSE;
                    }
                    if (((Boolean) eligible).booleanValue()) {
                        Object started;
                        try {
                            Intent intent = new Intent(context, AutoConnectBackgroundService.class)
                                    .setAction("de.blinkt.openvpn.CONNECT_NOW");
                            qi.k_2.g("setAction(...)", intent);
                            // If starting the foreground service throws, the branch below opens
                            // the app instead of leaving the tap without effect.
                            context.getApplicationContext().startForegroundService(intent);
                            started = bi.n_2.a;
                        } catch (Throwable e) {
                            started = o4_2.f(e);
                        }
                        if (started instanceof bi.h) {
                            Log.w("VpnWidget", "headless connect FGS start failed — opening app");
                            VpnWidgetProvider.openApp(context);
                        } else {
                            Log.i("VpnWidget", "widget headless connect → AutoConnect CONNECT_NOW (" + resolve + ")");
                        }
                    } else {
                        Log.i("VpnWidget", "widget connect not headless-eligible → opening app");
                        VpnWidgetProvider.openApp(context);
                    }
                    // Widgets are refreshed after every accepted tap, whether the connect started
                    // headless or the app was opened.
                    Dependencies.refreshWidgets(context);
                }
                return bi.n_2.a;
            }
            default: {
                Set<Integer> set2 = VpnWidgetProvider.widgetIds;
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                if (elapsedRealtime2 - VpnWidgetProvider.lastTapMs >= 600) {
                    VpnWidgetProvider.lastTapMs = elapsedRealtime2;
                    // Disconnect has no eligibility check: every tap past the 600 ms window logs
                    // vpn_disconnect_tapped and calls MultiProtoManager.disconnect with the
                    // application context.
                    AnalyticsLogger.logEvent("vpn_disconnect_tapped", ci.y_2.E(new bi.g_2("source", "widget")));
                    Log.i("VpnWidget", "widget disconnect → MultiProtocolConnectionManager.disconnect()");
                    MultiProtoManager multiProtoManager = MultiProtoManager.INSTANCE;
                    Context applicationContext2 = context.getApplicationContext();
                    qi.k_2.g("getApplicationContext(...)", applicationContext2);
                    MultiProtoManager.disconnect(applicationContext2, 6);
                    Dependencies.refreshWidgets(context);
                }
                return bi.n_2.a;
            }
        }
    }
}
