/*
 * Works out once per process whether paid-only mode applies and where that answer came from, and
 * caches it in a static field every caller shares. init or attach must store the application
 * context first. Until then decide returns a DEFAULT decision without caching it. After that, the
 * first decide call loads remote config under a lock, caches the result and reports it to
 * Crashlytics and analytics, and later calls return the cache without locking. Every path shown
 * yields enabled=true; only the source differs.
 */
package app.access;

import android.content.Context;

import app.shared.Analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.remoteconfig.ShareTextsResponse;

import java.util.Locale;

import remote.config.RemoteConfigLoader;
import kotlin.Result;

public final class PaidModeResolver {

    public final Decision decide() {

        Decision result;
        // Fast path: the volatile read lets callers skip the lock once a decision is cached.
        Decision cached = cachedDecision;
        if (cached != null) {

            result = cached;
        }
        else {

            Context appContext = PaidModeResolver.appContext;
            if (appContext == null) {

                // Without a context the config cannot be loaded, so a default is returned and
                // nothing is cached, and a call made after init can still reach the backend.
                result = new Decision(true, DecisionSource.DEFAULT);
            }
            else {

                synchronized (this) {

                    // Re-read inside the lock so two threads that both missed the cache do not
                    // each load config and log.
                    cached = cachedDecision;
                    if (cached == null) {

                        Object premiumOnlyServers;
                        try {

                            ShareTextsResponse config = RemoteConfigLoader.load(appContext);
                            if (config != null) {

                                premiumOnlyServers = config.getPremiumOnlyServers();
                            }
                            else {

                                premiumOnlyServers = null;
                            }
                        }
                        catch (Throwable e) {

                            // A load failure is wrapped as a failure marker, which the next step
                            // turns into null, so errors fall back to DEFAULT just as a missing
                            // config does.
                            premiumOnlyServers = kotlin.ResultKt.createFailure(e);
                        }

                        Object value;
                        if (!(premiumOnlyServers instanceof Result.Failure)) {

                            value = premiumOnlyServers;
                        }
                        else {

                            value = null;
                        }

                        // Only a Boolean true from config makes the source BACKEND; null, false, a
                        // failure or any other value gives DEFAULT.
                        cached = kotlin.jvm.internal.Intrinsics.areEqual(value, true) ? new Decision(true, DecisionSource.BACKEND) : new Decision(true, DecisionSource.DEFAULT);
                        cachedDecision = cached;
                        logDecision(cached);
                    }

                    result = cached;
                }
            }
        }

        return result;
    }

    /**
     * Maps enabled to PAID_ONLY and disabled to LEGACY and writes that name under the key
     * paid_only_mode to Crashlytics and to analytics. Each write has its own try, so an error in
     * the first does not skip the second, and both errors are swallowed.
     */
    public static void logDecision(Decision decision) {

        boolean enabled = decision.enabled;
        String modeStr = enabled ? "ON" : "OFF";
        String source = decision.source.name().toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(source, "toLowerCase(...)");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("mode=" + modeStr + " (source=" + source + ")", "msg");

        try {

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            AccessMode accessMode;
            if (enabled) {

                accessMode = AccessMode.PAID_ONLY;
            }
            else {

                accessMode = AccessMode.LEGACY;
            }

            crashlytics.setCustomKey("paid_only_mode", accessMode.name());
        }
        catch (Throwable e) {

            kotlin.ResultKt.createFailure(e);
        }

        try {

            AccessMode accessMode;
            if (enabled) {

                accessMode = AccessMode.PAID_ONLY;
            }
            else {

                accessMode = AccessMode.LEGACY;
            }

            Analytics.setUserProperty("paid_only_mode", accessMode.name());
        }
        catch (Throwable e) {

            kotlin.ResultKt.createFailure(e);
        }
    }

    /**
     * Only the first context is kept, converted to its application context; later calls are
     * ignored.
     */
    public static void init(Context context) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (PaidModeResolver.appContext == null) {

            PaidModeResolver.appContext = context.getApplicationContext();
        }
    }

    /**
     * Stores the context and forces the decision to be computed and cached ahead of its first use
     * elsewhere.
     */
    public final void warmUp(Context context) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        init(context);
        Decision decision = this.decide();
        if (decision.enabled) {

            AccessMode mode = AccessMode.PAID_ONLY;
        }
        else {

            AccessMode mode = AccessMode.PAID_ONLY;
        }
    }

    /**
     * Null until the first decide that runs with a context; this class never clears it afterwards.
     */
    public volatile static Decision cachedDecision;

    public volatile static Context appContext;

    public static final PaidModeResolver instance;
    static {
        instance = new PaidModeResolver();
    }

    public static final PaidModeResolver INSTANCE = instance;

    /** Called by the Application at its start: keeps the application context, as init does. */
    public static void attach(Context context) {
        init(context);
    }

}
