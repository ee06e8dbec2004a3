/*
 * Checks that an event tracked after start-up reaches the stub backend once the process goes to
 * the background. The device is marked registered, the start-up provider runs, and the test drives
 * the process lifecycle through start and stop itself. The backend's logged events are then
 * polled. Static tracker and route state is reset after each test.
 */
package rewards;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics2.AnalyticsTracker;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.MainStarted;
import start.Waits;
import stub.backend.BackendServer;
import stub.backend.RewardsRoutes;

/**
 * The analytics backend queue: the start-up's initializer binds it and, when the app goes to the
 * background, the events tracked meanwhile are sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsJobsTest {

    /**
     * AnalyticsTracker keeps its context, store and pending queue in static fields, and
     * RewardsRoutes logs events statically; clearing them keeps one test's events out of the next.
     */
    @After
    public void unbind() {
        AnalyticsTracker.appContext = null;
        AnalyticsTracker.store = null;
        AnalyticsTracker.pending.clear();
        RewardsRoutes.loggedEvents.clear();
    }

    @Test
    public void eventsTrackedAreSentWhenTheAppGoesToTheBackground() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // A registered install sends under its device id.
        context.getSharedPreferences("device_identity_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("registered", true).commit();
        MainStarted.startupProvider();
        // Runs the work start-up posted to the main looper, so the tracker is bound before
        // tracking.
        shadowOf(Looper.getMainLooper()).idle();

        AnalyticsTracker.track("screen_view", Collections.singletonMap("screen", "home"));
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP only lowers the state from STARTED, so the registry must be started first for
        // the stop to be a real transition.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        Waits.await(() -> RewardsRoutes.loggedEvents.stream().anyMatch(e -> "screen_view".equals(e.getEventName())
                && e.getParameters().contains("home")));
    }
}
