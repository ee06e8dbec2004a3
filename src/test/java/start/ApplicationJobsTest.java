package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.update.UpdateActivityTracker;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import stub.backend.ToolsRoutes;

/** What ICSOpenVPNApplication's onCreate starts (it returns early under Robolectric, so each test registers its piece as onCreate does). */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {

    private static final byte[] APK = "not really an APK".getBytes(StandardCharsets.UTF_8);

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        UpdateActivityTracker.currentActivity = null;
        // The release that the other tests meet is no newer than this build.
        ToolsRoutes.publish(4, "1.0.0", 0, APK, null);
    }

    @Test
    public void aReleaseThatNoLongerSupportsThisBuildCoversTheResumedHomeWithTheUpdateScreen() throws Exception {
        ToolsRoutes.publish(9, "1.9.0", 5, APK, null);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(UpdateActivityTracker.INSTANCE);

        // The home's resume starts the check; the required release it stores brings up the update screen.
        main = MainStarted.launch();
        Intent cover = null;
        for (int i = 0; i < 400 && cover == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while (cover == null && (started = shadowOf(main.get()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && AppUpdateActivity.class.getName().equals(started.getComponent().getClassName())) {
                    cover = started;
                }
            }
        }
        assertTrue(cover != null);
        assertEquals("required", cover.getStringExtra("source"));
    }
}
