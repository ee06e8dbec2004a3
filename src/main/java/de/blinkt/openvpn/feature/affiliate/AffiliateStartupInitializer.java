package de.blinkt.openvpn.feature.affiliate;

import android.app.Application;
import android.content.Context;



import java.util.List;
import java.util.Objects;

import affiliate.ActivityLifecycleTracker;
import de.blinkt.openvpn.core.ICSOpenVPNApplication;

import androidx.startup.Initializer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Startup initializer that registers the affiliate activity-lifecycle
 * tracker, in the main process only.
 */
public final class AffiliateStartupInitializer implements Initializer {

    /** No dependencies. */
    @Override
    public final List dependencies() {
        return CollectionsKt.emptyList();
    }

@Override public final Object create(Context context)
{
    // Every path returns n_2.a. The tracker is registered only in the main process and only with
    // an Application context.
    Context appContext = context.getApplicationContext();

    // Only install when the application context is an Application.
    if (!(appContext instanceof Application)) return Unit.INSTANCE;

    // Only the main process, whose name equals the package name.
    if (!Objects.equals(appContext.getPackageName(), ICSOpenVPNApplication.currentProcessName(appContext))) {
        return Unit.INSTANCE;
    }

    // Attach the lifecycle listener to the Application.
    ActivityLifecycleTracker init = new ActivityLifecycleTracker((Application) appContext);
    ((Application) appContext).registerActivityLifecycleCallbacks(init);

    return Unit.INSTANCE;
}
}
