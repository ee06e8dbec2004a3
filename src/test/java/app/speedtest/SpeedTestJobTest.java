/*
 * Exercises `SpeedTestEngine`'s download measurement against a local backend server whose
 * `ToolsRoutes` cap the bytes one request may fetch. It also runs MainActivity's speed-test tab
 * end to end. `SpeedTestEngine.chunkSize` and `ToolsRoutes.maxDownBytes` are static and survive
 * between runs and tests, so `tearDown` resets them to 8 MB and 100 MB after each test.
 */
package app.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.fragments.SpeedTestFragment;
import io.securevpn.android.R;
import session.SessionManager2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import stub.backend.ToolsRoutes;
import start.MainStarted;

/** The speed-test tab measures through SpeedTestEngine against the stand-in for its host. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    private SpeedTestEngine engine;

    @Before
    public void setUp() throws Exception {
        // The engine is pointed at speed.cloudflare.com, and the tests expect its requests to be
        // answered by the server started here.
        BackendServer.start();
        engine = new SpeedTestEngine(RuntimeEnvironment.getApplication(), "speed.cloudflare.com");
    }

    @After
    public void tearDown() {
        // Restores both statics, since a cap or chunk size left by one test would change the next
        // one's result.
        ToolsRoutes.maxDownBytes = 100L * 1024 * 1024;
        SpeedTestEngine.chunkSize.set(8_000_000L);
    }

    /**
     * One blocking download measurement with the test's fixed arguments and a progress callback
     * that only returns `Unit`.
     */
    private double download() throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> engine.measureDownload(800L, 50_000_000L, (t, c2) -> Unit.INSTANCE, c));
    }

    @Test
    public void aHostThatRefusesLargeChunksGetsSmallerOnesDownToOneMegabyte() throws Exception {
        // A 3,000,000-byte cap refuses 8 MB chunks; the engine must settle on 2,000,000 bytes and
        // keep that size for later runs.
        ToolsRoutes.maxDownBytes = 3_000_000L;
        assertTrue(download() > 0.0);
        assertEquals(2_000_000L, SpeedTestEngine.chunkSize.get());

        // Refused even at the 1 MB floor: the size goes back to 8 MB and the refusal is the result.
        ToolsRoutes.maxDownBytes = 500_000L;
        try {
            download();
            // Reached only if the download returns instead of throwing.
            fail("a download that moved no byte must fail");
        } catch (HttpStatusException e) {
            // The server refuses an over-cap request with 403, and that status surfaces as the
            // exception's `statusCode`.
            assertEquals(403, e.statusCode);
        }
        assertEquals(8_000_000L, SpeedTestEngine.chunkSize.get());
    }

    @Test
    public void theSpeedTestTabMeasuresAgainstTheHostAndKeepsTheResult() throws Exception {
        // The session manager is initialised before the activity starts.
        SessionManager2.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = MainStarted.launch();
        MainActivity activity = controller.get();
        // Tab index 2 is expected to show the fragment tagged "speed_test".
        activity.switchTab(2, false);
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("speed_test");
        assertTrue(tab instanceof SpeedTestFragment && tab.isVisible());

        View root = tab.requireView();
        root.findViewById(R.id.btnStartTest).performClick();
        TextView status = root.findViewById(R.id.tvStatus);
        // Polls up to 3000 times with a 10 ms sleep, about 30 seconds, while the start button
        // stays disabled. Each pass idles the main looper so that posted UI updates run.
        for (int i = 0; i < 3000 && !root.findViewById(R.id.btnStartTest).isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Test complete", status.getText().toString());

        // `SpeedTestHistory` over the activity reads back the result the tab saved.
        SpeedTestResult last = new SpeedTestHistory(activity).loadLast();
        assertTrue("download Mbps " + last.downloadMbps, last.downloadMbps > 0.0);
        assertTrue("upload Mbps " + last.uploadMbps, last.uploadMbps > 0.0);
        assertEquals(0.0, last.packetLossPct, 0.0);
        // The "LOCAL" colo comes from the server's reply, not from a real data centre.
        assertEquals("LOCAL", last.colo);
        // The tile shows download Mbps with one decimal, formatted with the default locale as
        // here.
        assertEquals(String.format("%.1f", last.downloadMbps),
                ((TextView) root.findViewById(R.id.tileDownload).findViewById(R.id.tileValue)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnShare).getVisibility());
        // Closed, so that its collectors do not act on what later tests do.
        controller.pause().stop().destroy();
    }
}
