/*
 * Builds, by the mode number given at construction, objects that the networking and analytics code
 * obtains lazily. invoke() returns the shared FirebaseAnalytics instance, a freshly configured
 * HTTP client from ApiClients.createHttpClient(), or a service interface made by
 * ApiClients.createService over a client held in ApiClientHolder. AnalyticsLogger wraps a mode-0
 * instance in a bi.j_2 and reads it through getValue(), so nothing is built until that first read.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.widget.c3_2;

import app.api.AccountApi;
import app.api.ApiClientHolder;
import app.api.ApiService;
import app.api.SessionApi;
import app.billing.BillingApi;
import app.changelog.ChangelogApi;
import app.network.ApiClients;
import app.config.ConfigApi;
import app.converters.JsonConverterFactory;
import app.core2.ConnectionCheck;
import app.feedback.FeedbackApi;
import app.hosts.HostList;
import app.interceptors.AuthInterceptor;
import app.interceptors.HeaderInterceptor;
import app.interceptors.HostInterceptor;
import app.interceptors.LoggingInterceptor;
import app.interceptors.UserAgentInterceptor;
import app.logging.ResponseWrapper;
import app.purchase.PurchaseApi;
import app.update.ReleaseApi;
import app.server.ServerApi;
import app.status.StatusApi;
import app.timeouts.TimeoutSettings;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.blinkt.openvpn.family.FamilyApi;
import de.blinkt.openvpn.feature.referral.ReferralApi;
import de.blinkt.openvpn.feature.referral.ReferralRepository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public final class ServiceProvider implements pi.a_2 {
    /**
     * Selects the branch of invoke(): 0 to 20 have their own cases, and any other value, negative
     * ones included, falls to the default BillingApi branch.
     */
    public final int mode;

    public ServiceProvider(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // Double-checked locking: the unlocked check skips taking qa.a_2.b once the
                // instance exists, and the second check inside the lock stops two threads that
                // both saw null from creating it twice.
                Object lock = qa.a_2.b;
                if (qa.a_2.a == null) {
                    synchronized (lock) {
                        if (qa.a_2.a == null) {
                            ka.g_2 firebaseApp = ka.g_2.c();
                            // FirebaseAnalytics.getInstance takes a Context, so the default
                            // Firebase app's field a is passed as that context after a() has been
                            // called on the app.
                            firebaseApp.a();
                            qa.a_2.a = FirebaseAnalytics.getInstance(firebaseApp.a);
                        }
                    }
                }
                FirebaseAnalytics firebaseAnalytics = qa.a_2.a;
                qi.k_2.e(firebaseAnalytics);
                return firebaseAnalytics;
            }
            case 1: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return ApiClientHolder.currentClient();
            }
            // Mode 2 creates a new ReferralRepository on every invoke(), while mode 1 returns
            // whatever ApiClientHolder.currentClient() holds at that moment.
            case 2:
                return new ReferralRepository();
            case 3: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                c3_2 api = ApiClientHolder.api();
                Context appContext = ApiClientHolder.appContext;
                // Mode 3 needs ApiClientHolder.appContext, so it throws IllegalStateException
                // before building anything if ApiClientHolder has not been given a context yet.
                if (appContext == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                // Interceptors are appended to the builder's list c in call order, the user-agent
                // interceptor goes to list d, and field g takes the JSON converter factory. Moving
                // an add changes where that interceptor sits relative to the others.
                lj.a0_2 createHttpClient = ApiClients.createHttpClient();
                createHttpClient.c.add(new AuthInterceptor(api));
                createHttpClient.c.add(new HeaderInterceptor(new ConnectionCheck(appContext, 1), 0));
                List hosts = HostList.hosts;
                createHttpClient.c.add(new HostInterceptor(hosts));
                createHttpClient.c.add(new LoggingInterceptor(0));
                createHttpClient.g = new JsonConverterFactory(api);
                createHttpClient.d.add(new UserAgentInterceptor(1096111176));
                createHttpClient.c.add(new yj.b_2(new ResponseWrapper(17)));
                return new lj.b0_2(createHttpClient);
            }
            // Mode 4 matches mode 3 except that it has no HeaderInterceptor, uses
            // LoggingInterceptor(2) placed before the HostInterceptor, and passes a different
            // number to UserAgentInterceptor.
            case 4: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                c3_2 api = ApiClientHolder.api();
                lj.a0_2 createHttpClient = ApiClients.createHttpClient();
                ArrayList interceptors = createHttpClient.c;
                interceptors.add(new AuthInterceptor(api));
                interceptors.add(new LoggingInterceptor(2));
                List hosts = HostList.hosts;
                interceptors.add(new HostInterceptor(hosts));
                createHttpClient.g = new JsonConverterFactory(api);
                createHttpClient.d.add(new UserAgentInterceptor(1280268609));
                interceptors.add(new yj.b_2(new ResponseWrapper(17)));
                return new lj.b0_2(createHttpClient);
            }
            case 5:
                // Service modes 5, 7, 9, 11 and 20 read their client from a holder in
                // ApiClientHolder through getValue() rather than building one here.
                return (StatusApi) ApiClients.createService((lj.b0_2) ApiClientHolder.statusLazy.getValue(), StatusApi.class);
            // Mode 6 follows mode 4, but its last yj.b_2 wraps TimeoutSettings(10) instead of
            // ResponseWrapper(17).
            case 6: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                c3_2 api = ApiClientHolder.api();
                lj.a0_2 createHttpClient = ApiClients.createHttpClient();
                ArrayList interceptors = createHttpClient.c;
                interceptors.add(new AuthInterceptor(api));
                interceptors.add(new LoggingInterceptor(2));
                List hosts = HostList.hosts;
                interceptors.add(new HostInterceptor(hosts));
                createHttpClient.g = new JsonConverterFactory(api);
                createHttpClient.d.add(new UserAgentInterceptor(1279607108));
                interceptors.add(new yj.b_2(new TimeoutSettings(10)));
                return new lj.b0_2(createHttpClient);
            }
            case 7:
                return (ConfigApi) ApiClients.createService((lj.b0_2) ApiClientHolder.configLazy.getValue(), ConfigApi.class);
            case 8: {
                // Mode 8 adds no auth interceptor or JSON converter: only host selection, the user
                // agent, and a yj.b_2 whose name set is replaced below.
                lj.a0_2 createHttpClient = ApiClients.createHttpClient();
                List hosts = HostList.hosts;
                createHttpClient.c.add(new HostInterceptor(hosts));
                createHttpClient.d.add(new UserAgentInterceptor(1096111176));
                yj.b_2 httpLogger = new yj.b_2(new TimeoutSettings(10));
                Comparator comparator = String.CASE_INSENSITIVE_ORDER;
                qi.k_2.g("CASE_INSENSITIVE_ORDER", comparator);
                // The case-insensitive comparator makes "authorization" or "AUTHORIZATION" count
                // as the same entry as "Authorization", so a name already present in any casing is
                // not added twice.
                TreeSet treeSet = new TreeSet(comparator);
                // The existing entries of httpLogger.a are passed with the new set to ci.r_2.Q,
                // and the set then replaces field a.
                ci.r_2.Q(treeSet, (Iterable) httpLogger.a);
                // Keep the Authorization header out of the logs.
                treeSet.add("Authorization");
                httpLogger.a = treeSet;
                createHttpClient.c.add(httpLogger);
                return new lj.b0_2(createHttpClient);
            }
            case 9:
                return (AccountApi) ApiClients.createService((lj.b0_2) ApiClientHolder.accountLazy.getValue(), AccountApi.class);
            case 10: {
                // Mode 10 puts both UserAgentInterceptor and a no-argument HeaderInterceptor on
                // list d, and adds no logging, auth or converter.
                lj.a0_2 createHttpClient = ApiClients.createHttpClient();
                List hosts = HostList.hosts;
                createHttpClient.c.add(new HostInterceptor(hosts));
                ArrayList networkInterceptors = createHttpClient.d;
                networkInterceptors.add(new UserAgentInterceptor(1096111176));
                networkInterceptors.add(new HeaderInterceptor());
                return new lj.b0_2(createHttpClient);
            }
            case 11:
                return (SessionApi) ApiClients.createService((lj.b0_2) ApiClientHolder.sessionLazy.getValue(), SessionApi.class);
            // Modes 12 to 18 and the default all build their service over
            // ApiClientHolder.client(), read at invoke time; only the service class differs
            // between them.
            case 12: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (ReleaseApi) ApiClients.createService(ApiClientHolder.client(), ReleaseApi.class);
            }
            case 13: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (ChangelogApi) ApiClients.createService(ApiClientHolder.client(), ChangelogApi.class);
            }
            case 14: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (ApiService) ApiClients.createService(ApiClientHolder.client(), ApiService.class);
            }
            case 15: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (PurchaseApi) ApiClients.createService(ApiClientHolder.client(), PurchaseApi.class);
            }
            case 16: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (ServerApi) ApiClients.createService(ApiClientHolder.client(), ServerApi.class);
            }
            case 17: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (FeedbackApi) ApiClients.createService(ApiClientHolder.client(), FeedbackApi.class);
            }
            case 18: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (FamilyApi) ApiClients.createService(ApiClientHolder.client(), FamilyApi.class);
            }
            case 19: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                c3_2 api = ApiClientHolder.api();
                // Mode 19 is mode 6 without a LoggingInterceptor. It uses the user-agent number
                // that modes 3, 8 and 10 also use.
                lj.a0_2 createHttpClient = ApiClients.createHttpClient();
                ArrayList interceptors = createHttpClient.c;
                interceptors.add(new AuthInterceptor(api));
                List hosts = HostList.hosts;
                interceptors.add(new HostInterceptor(hosts));
                createHttpClient.g = new JsonConverterFactory(api);
                createHttpClient.d.add(new UserAgentInterceptor(1096111176));
                interceptors.add(new yj.b_2(new TimeoutSettings(10)));
                return new lj.b0_2(createHttpClient);
            }
            case 20:
                return (ReferralApi) ApiClients.createService((lj.b0_2) ApiClientHolder.referralLazy.getValue(), ReferralApi.class);
            default: {
                ApiClientHolder apiClientHolder = ApiClientHolder.INSTANCE;
                return (BillingApi) ApiClients.createService(ApiClientHolder.client(), BillingApi.class);
            }
        }
    }
}
