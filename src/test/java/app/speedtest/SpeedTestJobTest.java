package app.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.ToolsRoutes;

/** The speed test's measurements, through SpeedTestEngine against the stand-in for its host. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    private SpeedTestEngine engine;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        engine = new SpeedTestEngine(RuntimeEnvironment.getApplication(), "speed.cloudflare.com");
    }

    @After
    public void tearDown() {
        ToolsRoutes.maxDownBytes = 100L * 1024 * 1024;
        SpeedTestEngine.chunkSize.set(8_000_000L);
    }

    private double download() throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> engine.measureDownload(800L, 50_000_000L, (t, c2) -> Unit.INSTANCE, c));
    }

    @Test
    public void aHostThatRefusesLargeChunksGetsSmallerOnesDownToOneMegabyte() throws Exception {
        ToolsRoutes.maxDownBytes = 3_000_000L;
        assertTrue(download() > 0.0);
        assertEquals(2_000_000L, SpeedTestEngine.chunkSize.get());

        // Refused even at the 1 MB floor: the size goes back to 8 MB and the refusal is the result.
        ToolsRoutes.maxDownBytes = 500_000L;
        try {
            download();
            fail("a download that moved no byte must fail");
        } catch (HttpStatusException e) {
            assertEquals(403, e.statusCode);
        }
        assertEquals(8_000_000L, SpeedTestEngine.chunkSize.get());
    }

    @Test
    public void aTestMeasuresLatencyDownloadAndUploadAgainstTheHost() throws Exception {
        assertEquals("LOCAL", engine.fetchTrace().colo);

        Triple<Long, Double, Double> latency = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> engine.measureLatency(3, (sample, c2) -> Unit.INSTANCE, c));
        assertEquals(0.0, latency.getThird(), 0.0);

        List<Throughput> progress = new ArrayList<>();
        double down = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> engine.measureDownload(1500L, 50_000_000L, (t, c2) -> progress.add(t) ? Unit.INSTANCE : Unit.INSTANCE, c));
        assertTrue("download Mbps " + down, down > 0.0);
        Throughput last = progress.get(progress.size() - 1);
        assertEquals(100, last.percent);
        assertEquals(Phase.DOWNLOAD, last.phase);

        double up = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> engine.measureUpload(1500L, 40_000_000L, (t, c2) -> Unit.INSTANCE, c));
        assertTrue("upload Mbps " + up, up > 0.0);
    }
}
