package app.support;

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

/**
 * Each instance is bound to one job by id; invoke() picks the value to build or the action to run
 * by that id.
 */
public final class SupportKeyProvider implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final Context context;

    public SupportKeyProvider(Context context) {
        this.id = 0;
        this.context = context;
    }

    public SupportKeyProvider(Context context, int id) {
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
                    // If the encrypted store cannot be built, plain preferences under the same
                    // file name are returned, so callers always get preferences and never an
                    // exception.
                    MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
                    keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                    prefs = EncryptedSharedPreferences.create(context, "support_key_secure_prefs", keyBuilder.build(),
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                } catch (Throwable e) {
                    AppLog.d("encrypted prefs unavailable (", e.getClass().getSimpleName(),
                            "); using plain prefs", "msg");
                    // Mode 0 is Context.MODE_PRIVATE.
                    prefs = context.getSharedPreferences("support_key_secure_prefs", 0);
                }
                return prefs;
            }
            case 1: {
                return SupportService.Companion.getCacheInstance(context).httpClient;
            }
            case 2: {
                // Stays null when there is no cached user, the email is null or blank, or session
                // setup throws; callers must accept null.
                Object email = null;
                try {
                    Context applicationContext = context.getApplicationContext();
                    // The session manager is initialised with the application context before its
                    // repository is read.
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
                        // Only the email of this profile is read below.
                        profile = new UserProfile(userId, userEmail, "", "", null, createdAt, updatedAt);
                    }
                    if (profile != null) {
                        String profileEmail = profile.getEmail();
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
                // With no connectivity service this reports connected; with no active network
                // (null capabilities) it reports disconnected.
                boolean connected = true;
                Object systemService = context.getSystemService("connectivity");
                if (systemService instanceof ConnectivityManager) {
                    manager = (ConnectivityManager) systemService;
                    service = manager;
                }
                if (service != null) {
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
                // Id 8 resolves the support service only when the ticket manager invokes this
                // provider, not now.
                SupportKeyProvider serviceProvider = new SupportKeyProvider(context, 8);
                TicketMediaPathBuilder mediaPathBuilder = new TicketMediaPathBuilder(context);
                TypedDelegate delegate = new TypedDelegate(context);
                SupportManager manager = new SupportManager();
                Context applicationContext = context.getApplicationContext();
                manager.holder = applicationContext;
                manager.delegate = SupportKeyStore.Companion.getCacheInstance(applicationContext);
                PrefsProvider clientInitializer = new PrefsProvider(manager, 0);
                // Client and API are wrapped so each is built on first access and at most once,
                // even across threads.
                manager.store = LazyKt.lazy(clientInitializer);
                PrefsProvider apiInitializer = new PrefsProvider(manager, 1);
                manager.cache = LazyKt.lazy(apiInitializer);
                return new SupportTicketManager(serviceProvider, mediaPathBuilder, delegate, manager);
            }
            case 8: {
                return SupportService.Companion.getCacheInstance(context).api;
            }
        }
        // Ids 3, 5, 9 and the widget's others wait in SupportKeyProviderPending.
        throw new IllegalStateException("SupportKeyProvider id " + id);
    }
}
