/*
 * Supplies support and widget values from a Context, choosing the branch by the id fixed at
 * construction. Some ids return a preferences store for the support key, which is encrypted when
 * the keystore allows it. Others return the support HTTP client and API, the signed-in account's
 * email, a network flag, the device id, or a wired SupportTicketManager. Id 9 and the default
 * branch handle widget connect and disconnect taps and return Unit. Ids 3 and 5 throw. The two
 * widget branches share the static VpnWidgetProvider.lastActionTime, so a tap on either one
 * suppresses the other for 600 ms.
 */
package app.support;

import android.content.Intent;
import android.net.VpnService;
import android.os.SystemClock;
import android.util.Log;
import app.premium.PremiumStatusProvider;
import app.shared.Analytics;
import app.vpn.MultiProtocolManager;
import app.widget.VpnWidgetHelper;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;
import de.blinkt.openvpn.widget.VpnWidgetProvider;
import kotlin.Result;
import session.SessionManager2;
import vpn.VpnProtocols;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;


import de.blinkt.openvpn.auth2.model.UserDto;
import de.blinkt.openvpn.auth2.model.UserProfile;
import app.support2.SupportManager;

import java.io.File;
import app.media2.TypedDelegate;

import device.DeviceIdKt;

import app.premium.PremiumStatusProvider;

import app.support5.PrefsProvider;
import app.support5.SupportTicketManager;
import app.support5.TicketMediaPathBuilder;

import session.SessionManager2;

import app.shared.Analytics;
import util.AppLog;
import vpn.VpnProtocols;
import app.support4.SupportService;
import kotlin.text.StringsKt;
import kotlin.LazyKt;

public final class SupportKeyProvider implements kotlin.jvm.functions.Function0 {
    public final int id;
    /**
     * Every branch reads this context, and some pass on its application context instead.
     */
    public final Context context;

    public SupportKeyProvider(Context context) {
        // Id 0 yields the preferences store, which SupportKeyStore opens lazily.
        this.id = 0;
        this.context = context;
    }

    public SupportKeyProvider(Context context, int id) {
        this.id = id;
        this.context = context;
    }

    public SupportKeyProvider(VpnWidgetProvider provider, Context context, int id) {
        this.id = id;
        this.context = context;
    }


    @Override
    public final Object invoke() {
        int id = this.id;
        Context context = this.context;
        switch (id) {
            case 0: {
                Object prefs;
                try {
                    // Pref names are encrypted with deterministic SIV so they can still be looked
                    // up by name, and values are encrypted with GCM.
                    MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
                    keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                    prefs = EncryptedSharedPreferences.create(context, "support_key_secure_prefs", keyBuilder.build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                } catch (Throwable e) {
                    // Any failure, such as a keystore error, falls back to ordinary private
                    // preferences under the same file name, so callers always receive a
                    // SharedPreferences.
                    AppLog.d("encrypted prefs unavailable (", e.getClass().getSimpleName(),
                            "); using plain prefs", "msg");
                    prefs = context.getSharedPreferences("support_key_secure_prefs", 0);
                }
                return prefs;
            }
            case 1: {
                // Ids 1 and 8 both go through the same cached SupportService and differ only in
                // the field returned.
                return SupportService.Companion.getCacheInstance(context).httpClient;
            }
            case 2: {
                Object email = null;
                try {
                    Context applicationContext = context.getApplicationContext();
                    // The session must be initialised with the application context before
                    // current() is read.
                    SessionManager2.INSTANCE.init(applicationContext);
                    UserDto dto = SessionManager2.current().getUser();
                    UserProfile profile;
                    if (dto == null) {
                        profile = null;
                    } else {
                        String userId = dto.getId();
                        String userEmail = dto.getEmail();
                        String createdAt = dto.getCreatedAt();
                        String updatedAt = dto.getUpdatedAt();
                        // The profile is built only to read its email back. The name fields are
                        // left empty.
                        profile = new UserProfile(userId, userEmail, "", "", null, createdAt, updatedAt);
                    }
                    if (profile != null) {
                        String profileEmail = profile.getEmail();
                        // A blank or missing email leaves null, and any exception from the session
                        // lookup also returns null instead of propagating.
                        if (profileEmail != null && !StringsKt.isBlank(profileEmail)) {
                            email = profileEmail;
                        }
                    }
                } catch (Exception e) {
                    // no usable account email; fall through with null
                }
                return email;
            }
            case 4: {
                ConnectivityManager manager = null;
                Object service = null;
                boolean connected = true;
                // If no ConnectivityManager is returned, connected stays true and the branch
                // reports online.
                Object systemService = context.getSystemService("connectivity");
                if (systemService instanceof ConnectivityManager) {
                    manager = (ConnectivityManager) systemService;
                    service = manager;
                }
                if (service != null) {
                    // With no active network the capabilities are null and the result is false.
                    // Otherwise only the INTERNET capability is checked, not whether the network
                    // has been validated.
                    NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                    if (networkCapabilities == null) {
                        connected = false;
                    } else {
                        connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    }
                }
                return connected;
            }
            case 6: {
                return DeviceIdKt.getDeviceId(context);
            }
            case 7: {
                // A second provider with id 8 is passed uninvoked, so the support API is only
                // fetched when the ticket manager calls it.
                SupportKeyProvider serviceProvider = new SupportKeyProvider(context, 8);
                TicketMediaPathBuilder mediaPathBuilder = new TicketMediaPathBuilder(context);
                TypedDelegate delegate = new TypedDelegate(context);
                SupportManager manager = new SupportManager();
                Context applicationContext = context.getApplicationContext();
                // The key store comes from the application context, and the store and cache are
                // lazy values over PrefsProvider ids 0 and 1. Neither is built until first
                // accessed.
                manager.holder = applicationContext;
                manager.delegate = SupportKeyStore.Companion.getCacheInstance(applicationContext);
                PrefsProvider clientInitializer = new PrefsProvider(manager, 0);
                manager.store = LazyKt.lazy(clientInitializer);
                PrefsProvider apiInitializer = new PrefsProvider(manager, 1);
                manager.cache = LazyKt.lazy(apiInitializer);
                return new SupportTicketManager(serviceProvider, mediaPathBuilder, delegate, manager);
            }
            case 8: {
                return SupportService.Companion.getCacheInstance(context).api;
            }
            case 9: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // ignore repeated taps within 600 ms
                if (elapsedRealtime - VpnWidgetProvider.lastActionTime >= 600L) {
                    // The timestamp moves only for accepted taps. For example, with a last action
                    // at 10,000 ms, a tap at 10,400 is ignored (400 < 600) and a tap at 10,650 is
                    // handled and becomes the new mark.
                    VpnWidgetProvider.lastActionTime = elapsedRealtime;
                    kotlin.Pair[] params = new kotlin.Pair[2];
                    String protocol = VpnProtocols.getPreferredProtocol(context);
                    params[0] = new kotlin.Pair("source", "widget");
                    params[1] = new kotlin.Pair("protocol", protocol);
                    Analytics.logEvent("vpn_connect_tapped", kotlin.collections.MapsKt.mapOf(params));
                    Object eligible;
                    try {
                        // prepare() returns null once VPN permission has been granted. A headless
                        // start also needs a signed-in session and premium status. Any exception
                        // is wrapped as a Result failure.
                        boolean permissionGranted = VpnService.prepare(context) == null;
                        Context applicationContext = context.getApplicationContext();
                        SessionManager2.INSTANCE.init(applicationContext);
                        boolean signedIn = SessionManager2.current().isLoggedIn();
                        boolean active = PremiumStatusProvider.INSTANCE.getState().getValue().isPremium;
                        eligible = permissionGranted && signedIn && active;
                    } catch (Throwable e) {
                        eligible = kotlin.ResultKt.createFailure(e);
                    }
                    // A failure counts as false, and otherwise the boxed boolean decides.
                    if ((Boolean) (eligible instanceof Result.Failure ? Boolean.FALSE : eligible)) {
                        Object started;
                        try {
                            Intent intent = new Intent(context, AutoConnectBackgroundService.class)
                                    .setAction("de.blinkt.openvpn.CONNECT_NOW");
                            // If the background service cannot be started, the widget opens the
                            // app instead, the same as in the not-eligible path.
                            context.getApplicationContext().startForegroundService(intent);
                            started = kotlin.Unit.INSTANCE;
                        } catch (Throwable e) {
                            started = kotlin.ResultKt.createFailure(e);
                        }
                        if (started instanceof Result.Failure) {
                            Log.w("VpnWidget", "headless connect FGS start failed \u2014 opening app");
                            VpnWidgetProvider.openAppForConnect(context);
                        } else {
                            Log.i("VpnWidget", "widget headless connect \u2192 AutoConnect CONNECT_NOW (" + protocol + ")");
                        }
                    } else {
                        Log.i("VpnWidget", "widget connect not headless-eligible \u2192 opening app");
                        VpnWidgetProvider.openAppForConnect(context);
                    }
                    // The widget refresh is requested for every accepted tap, whichever path was
                    // taken.
                    VpnWidgetHelper.requestUpdate(context);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3:
            case 5:
                // Ids 3 and 5 wait in SupportKeyProviderPending.
                throw new IllegalStateException("SupportKeyProvider id " + id);
            default: {
                // Disconnect taps take the same 600 ms check against the shared timestamp, so a
                // disconnect soon after a connect tap is ignored.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // ignore repeated taps within 600 ms
                if (elapsedRealtime - VpnWidgetProvider.lastActionTime >= 600L) {
                    VpnWidgetProvider.lastActionTime = elapsedRealtime;
                    Analytics.logEvent("vpn_disconnect_tapped", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("source", "widget")));
                    Log.i("VpnWidget", "widget disconnect \u2192 MultiProtocolConnectionManager.disconnect()");
                    Context applicationContext = context.getApplicationContext();
                    MultiProtocolManager.INSTANCE.disconnect(applicationContext, true, true);
                    VpnWidgetHelper.requestUpdate(context);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
