package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import app.update.UpdateActivityTracker;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import java.nio.charset.StandardCharsets;

import killswitch.KillSwitchController;
import killswitch.KillSwitchState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import stub.backend.ToolsRoutes;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** What ICSOpenVPNApplication's onCreate starts, as the start (MainStarted) runs it. */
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

        // The home's resume starts the check; the required release it stores brings up the update screen.
        main = MainStarted.launch();
        Intent[] cover = new Intent[1];
        Waits.await(() -> cover[0] != null || (cover[0] = updateScreenStarted(main.get())) != null);
        assertEquals("required", cover[0].getStringExtra("source"));
    }

    @Test
    public void withItsSwitchOnTheKillSwitchArmsWhenTheVpnConnects() throws Exception {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("kill_switch_prefs", 0);
        settings.edit().putBoolean("enabled", true).commit();
        main = MainStarted.launch();
        try {
            VpnConnectionState.update("7", "server_7", "Paris", "FR", ConnectionStatus2.CONNECTED, false);
            Waits.await(() -> KillSwitchController.state == KillSwitchState.ARMED);
        } finally {
            settings.edit().putBoolean("enabled", false).commit();
            VpnConnectionState.reset();
            Waits.await(() -> KillSwitchController.state == KillSwitchState.IDLE);
        }
    }

    /** The update screen's intent among the activities started since the last look, or null. */
    private static Intent updateScreenStarted(MainActivity activity) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && AppUpdateActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
