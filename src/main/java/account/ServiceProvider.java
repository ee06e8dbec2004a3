/*
 * Builds network clients and services on request; the index given at construction decides which
 * object invoke returns. Cases 3, 4, 6, 8, 10 and 19 assemble a new b0_2 from
 * NetworkFactory.newBuilder() with their own interceptors. Cases 5, 7, 9, 11 and 20 create a
 * service interface on a client held in SessionManager2. Cases 12 to 18 and the default create one
 * on SessionManager2.getClient(). Case 0 returns the auth API, case 1 a shared FirebaseAnalytics
 * and case 2 a new ReferralRepository.
 */
package account;

import android.content.Context;

import androidx.appcompat.widget.c3_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.family.FamilyApi;
import de.blinkt.openvpn.feature.referral.ReferralApi;
import de.blinkt.openvpn.feature.referral.ReferralRepository;

import java.util.Comparator;
import java.util.TreeSet;

import paywall.PaywallApi;

import app.tls.a0_2;
import app.tls.b0_2;

import app.auth.AuthHeaderInterceptor;
import app.auth.MirrorFailoverInterceptor;
import app.auth.PlatformInterceptor;
import app.auth.RetryInterceptor;
import app.auth.TrafficTagInterceptor;

import app.hosts.ApiHosts;
import app.loyalty.LoyaltyApi;
import app.premium.PremiumProviderFactory;
import app.update.AppReleaseApi;

import affiliate2.AffiliateApi;
import analytics.api.AnalyticsApi;
import leaderboard.LeaderboardApi;
import remote.config.RemoteConfigApi;
import service.BackendApi;
import logging.RequestLogger;

import analytics.AnalyticsRepository;

import network.NetworkFactory;

import transport.TransportListener;

import ri.k_2;

import backend.ActiveDevicesApi;
import backend.AuthApi;
import backend.PublicApi;
import backend.SessionManager2;

import di.r_2;

import ka.g_2;
import zj.b_2;

/**
 * Provides the network clients and services, picked by index.
 */
public final class ServiceProvider implements qi.a_2 {
    /**
     * Fixed at construction, so a given instance always yields the same kind of object from
     * invoke.
     */
    public final int index;

    public ServiceProvider(int i) {
        this.index = i;
    }

    /**
     * Each call builds again: the builder cases return a new b0_2 on every invoke and the service
     * cases call createService again. Only case 1 reuses a stored instance.
     */
    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return SessionManager2.getAuthApi();
                }
            case 1:
                {
                    // Double-checked lock on qa.a_2.b. The outer check skips the lock once the
                    // field is set, and the inner check keeps two threads that both saw null from
                    // creating it twice.
                    if (qa.a_2.a == null) {
                        synchronized (qa.a_2.b) {
                            if (qa.a_2.a == null) {
                                g_2 firebaseApp = g_2.c();
                                firebaseApp.a();
                                qa.a_2.a = FirebaseAnalytics.getInstance(firebaseApp.a_3);
                            }
                        }
                    }
                    FirebaseAnalytics analytics = qa.a_2.a;
                    k_2.g(analytics);
                    return analytics;
                }
            case 2:
                return new ReferralRepository();
            case 3:
                {
                    SessionManager2 sessionManager = SessionManager2.INSTANCE;
                    c3_2 store = SessionManager2.getStore();
                    Context context = SessionManager2.context;
                    // Case 3 needs SessionManager2 to hold a context; without one it throws
                    // IllegalStateException before any builder is made.
                    if (context == null) {
                        throw new IllegalStateException("Required value was null.");
                    } else {
                        a0_2 builder = NetworkFactory.newBuilder();
                        builder.c.add(new AuthHeaderInterceptor(store));
                        // Only case 3 adds a RetryInterceptor built on
                        // PremiumProviderFactory(context, 1) and uses PlatformInterceptor(0). It
                        // adds that interceptor after the mirror failover, where cases 4 and 6 add
                        // PlatformInterceptor(2) before it.
                        builder.c.add(new RetryInterceptor(new PremiumProviderFactory(context, 1), 0));
                        builder.c.add(new MirrorFailoverInterceptor(ApiHosts.HOSTS));
                        builder.c.add(new PlatformInterceptor(0));
                        // The same store backs both the auth header and this AnalyticsRepository.
                        builder.g = new AnalyticsRepository(store);
                        // TrafficTagInterceptor goes into d, not c like the rest. Its number
                        // differs between cases (3, 8, 10 and 19 share one) and is passed as
                        // given.
                        builder.d.add(new TrafficTagInterceptor(1096111176));
                        builder.c.add(new b_2(new TransportListener(17)));
                        return new b0_2(builder);
                    }
                }
            case 4:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    c3_2 store = SessionManager2.getStore();
                    // Cases 4 and 6 match in every step except the tag number and the last b_2,
                    // which wraps TransportListener(17) here and RequestLogger(10) in case 6.
                    a0_2 builder = NetworkFactory.newBuilder();
                    builder.c.add(new AuthHeaderInterceptor(store));
                    builder.c.add(new PlatformInterceptor(2));
                    builder.c.add(new MirrorFailoverInterceptor(ApiHosts.HOSTS));
                    builder.g = new AnalyticsRepository(store);
                    builder.d.add(new TrafficTagInterceptor(1280268609));
                    builder.c.add(new b_2(new TransportListener(17)));
                    return new b0_2(builder);
                }
            case 5:
                // The service cases cast the client returned by getValue on a SessionManager2
                // holder to b0_2 before creating the interface on it.
                return (LoyaltyApi) NetworkFactory.createService((b0_2) SessionManager2.loyaltyClient.getValue(), LoyaltyApi.class);
            case 6:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    c3_2 store = SessionManager2.getStore();
                    a0_2 builder = NetworkFactory.newBuilder();
                    builder.c.add(new AuthHeaderInterceptor(store));
                    builder.c.add(new PlatformInterceptor(2));
                    builder.c.add(new MirrorFailoverInterceptor(ApiHosts.HOSTS));
                    builder.g = new AnalyticsRepository(store);
                    builder.d.add(new TrafficTagInterceptor(1279607108));
                    builder.c.add(new b_2(new RequestLogger(10)));
                    return new b0_2(builder);
                }
            case 7:
                return (LeaderboardApi) NetworkFactory.createService((b0_2) SessionManager2.leaderboardClient.getValue(), LeaderboardApi.class);
            case 8:
                {
                    // Case 8 adds no auth header, platform interceptor or AnalyticsRepository,
                    // unlike cases 3, 4, 6 and 19.
                    a0_2 builder = NetworkFactory.newBuilder();
                    builder.c.add(new MirrorFailoverInterceptor(ApiHosts.HOSTS));
                    builder.d.add(new TrafficTagInterceptor(1096111176));
                    b_2 logging = new b_2(new RequestLogger(10));
                    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
                    k_2.i("CASE_INSENSITIVE_ORDER", comparator);
                    // logging.a is replaced by a TreeSet that also holds "Authorization". Because
                    // the set compares with CASE_INSENSITIVE_ORDER, a lookup of "authorization" or
                    // "AUTHORIZATION" finds it too.
                    TreeSet redacted = new TreeSet<>(comparator);
                    r_2.X(redacted, (Iterable) logging.a);
                    redacted.add("Authorization");
                    logging.a = redacted;
                    builder.c.add(logging);
                    return new b0_2(builder);
                }
            case 9:
                return (ActiveDevicesApi) NetworkFactory.createService((b0_2) SessionManager2.devicesClient.getValue(), ActiveDevicesApi.class);
            case 10:
                {
                    // Case 10 carries no auth header and no b_2. Its no-argument RetryInterceptor
                    // goes into d alongside the tag.
                    a0_2 builder = NetworkFactory.newBuilder();
                    builder.c.add(new MirrorFailoverInterceptor(ApiHosts.HOSTS));
                    builder.d.add(new TrafficTagInterceptor(1096111176));
                    builder.d.add(new RetryInterceptor());
                    return new b0_2(builder);
                }
            case 11:
                return (PublicApi) NetworkFactory.createService((b0_2) SessionManager2.publicClient.getValue(), PublicApi.class);
            case 12:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    // Cases 12 to 18 and the default share the client from
                    // SessionManager2.getClient() and differ only in the interface class passed.
                    return (AppReleaseApi) NetworkFactory.createService(SessionManager2.getClient(), AppReleaseApi.class);
                }
            case 13:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (PaywallApi) NetworkFactory.createService(SessionManager2.getClient(), PaywallApi.class);
                }
            case 14:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (AuthApi) NetworkFactory.createService(SessionManager2.getClient(), AuthApi.class);
                }
            case 15:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (BackendApi) NetworkFactory.createService(SessionManager2.getClient(), BackendApi.class);
                }
            case 16:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (AffiliateApi) NetworkFactory.createService(SessionManager2.getClient(), AffiliateApi.class);
                }
            case 17:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (AnalyticsApi) NetworkFactory.createService(SessionManager2.getClient(), AnalyticsApi.class);
                }
            case 18:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (FamilyApi) NetworkFactory.createService(SessionManager2.getClient(), FamilyApi.class);
                }
            case 19:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    // Case 19 repeats case 6 without PlatformInterceptor and with the tag number
                    // shared by cases 3, 8 and 10.
                    c3_2 store = SessionManager2.getStore();
                    a0_2 builder = NetworkFactory.newBuilder();
                    builder.c.add(new AuthHeaderInterceptor(store));
                    builder.c.add(new MirrorFailoverInterceptor(ApiHosts.HOSTS));
                    builder.g = new AnalyticsRepository(store);
                    builder.d.add(new TrafficTagInterceptor(1096111176));
                    builder.c.add(new b_2(new RequestLogger(10)));
                    return new b0_2(builder);
                }
            case 20:
                return (ReferralApi) NetworkFactory.createService((b0_2) SessionManager2.referralClient.getValue(), ReferralApi.class);
            // Any index not listed, negative or above 20, lands here and yields RemoteConfigApi.
            default:
                {
                    SessionManager2 sessionManager2 = SessionManager2.INSTANCE;
                    return (RemoteConfigApi) NetworkFactory.createService(SessionManager2.getClient(), RemoteConfigApi.class);
                }
        }
    }
}
