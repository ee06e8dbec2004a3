/*
 * Tests the app's update flow against a local backend that is started before each test and whose
 * served release each test sets through ToolsRoutes.publish. Some tests drive the update screen or
 * MainActivity, and others call AppUpdateNotifier, UpdateInstaller and UpdateBadge directly.
 * UpdateInstaller keeps its state and job in static fields, so tearDown puts them back after every
 * test.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Build;
import android.widget.TextView;

import app.support2.AppUtils;
import app.update.AppRelease;
import app.update.AppUpdateNotifier;
import app.update.FailedState;
import app.update.FailureReason;
import app.update.Idle;
import app.update.UpdateBadge;
import app.update.UpdateInstaller;
import app.update.UpdateState;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.utils.update.AppReleaseApkDto;
import de.blinkt.openvpn.utils.update.AppReleaseDto;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import io.securevpn.android.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import start.MainStarted;

import stub.backend.BackendServer;
import stub.backend.ToolsRoutes;

/** The stand-in's release is found by the update screen, downloaded and checked before install; its notification's tap opens that screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    /**
     * The same bytes are served as the APK of every release these tests publish.
     */
    private static final byte[] APK = "not really an APK".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has the backend up before its publish call.
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Without this reset, a FailedState left by an earlier test would make the await in the
        // checksum test pass before its own download has even run.
        UpdateInstaller.updateState.setValue(Idle.INSTANCE);
        // Drops the finished download job so that the next test starts a new one.
        UpdateInstaller.job = null;
    }

    @Test
    public void aReleaseWhoseDownloadFailsItsChecksumIsRefusedOnTheUpdateScreen() throws Exception {
        // The release announces a digest that the served APK does not have.
        ToolsRoutes.publish(7, "1.7.0", 0, APK, "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");
        // setup() takes the screen through create, start and resume, and the screen then looks for
        // the published release on its own.
        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.updateTitle);
        // The check is asynchronous, so this polls until the title shows the "available" text.
        await(() -> screen.getString(R.string.update_screen_title_available).equals(title.getText().toString()));
        // The release the screen loaded is the one published above, with version code 7.
        assertEquals(7, screen.updateInfo.versionCode);

        // Update now downloads it; the digest does not match, so the APK is refused.
        screen.findViewById(R.id.updatePrimary).performClick();
        // The download also runs in the background, so this waits for the shared state to reach a
        // failure.
        await(() -> UpdateInstaller.updateState.getValue() instanceof FailedState);
        // The reason must be CHECKSUM, which tells this refusal apart from the NOT_OURS one in the
        // next test.
        assertEquals(FailureReason.CHECKSUM, ((FailedState) UpdateInstaller.updateState.getValue()).reason);
        TextView status = screen.findViewById(R.id.updateStatus);
        // The status text is updated after the state changes, so this waits for it separately.
        await(() -> screen.getString(R.string.update_screen_error_checksum).equals(status.getText().toString()));
    }

    @Test
    public void aDownloadWithTheRightChecksumIsStillRefusedWhenItIsNotThisApp() throws Exception {
        // Passing null as the digest argument differs from the first test's explicit, mismatching
        // digest.
        ToolsRoutes.publish(8, "1.8.0", 0, APK, null);
        // A manual check that finds a newer release returns TRUE and stores that release, which
        // loadReleaseInfo reads back on the next line.
        assertEquals(Boolean.TRUE, AppUpdateNotifier.INSTANCE.checkForUpdate(RuntimeEnvironment.getApplication(), "manual", false));
        AppRelease release = AppUtils.loadReleaseInfo(RuntimeEnvironment.getApplication());
        // runBlocking drives the suspending download on the test thread, with the lambda passing
        // its continuation c through, so the returned state is the final one.
        UpdateState result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> UpdateInstaller.INSTANCE.download(RuntimeEnvironment.getApplication(), release, c));
        // The cast fails the test with a ClassCastException if the download ended in any other
        // state.
        assertEquals(FailureReason.NOT_OURS, ((FailedState) result).reason);
    }

    @Test
    public void aReleaseNotNewerThanTheInstalledBuildIsNoUpdate() throws Exception {
        ToolsRoutes.publish(3, "1.1.0", 0, APK, null);
        // Version 3 is not newer than the installed build, so the check returns FALSE.
        assertEquals(Boolean.FALSE, AppUpdateNotifier.INSTANCE.checkForUpdate(RuntimeEnvironment.getApplication(), "manual", false));
        // The default is -1, so reading 0 shows that the check wrote 0 under this key rather than
        // leaving it unset.
        assertEquals(0, AppUtils.getUpdatePreferences(RuntimeEnvironment.getApplication()).getInt("available_version_code", -1));
    }

    /** A manual check, on a worker thread as the app makes it (it waits on the network). */
    private static void checkOffMain() throws InterruptedException {
        Thread check = new Thread(() -> AppUpdateNotifier.INSTANCE.checkForUpdate(RuntimeEnvironment.getApplication(), "manual", false));
        check.start();
        // join blocks until the check has finished, so the badge assertions that follow read its
        // result.
        check.join();
    }

    @Test
    public void theBadgeShowsANewerReleaseUntilItIsSeen() throws Exception {
        ToolsRoutes.publish(9, "1.9.0", 0, APK, null);
        checkOffMain();
        assertEquals(Boolean.TRUE, UpdateBadge.badgeVisibleState.getValue());
        // Marking the badge seen hides it at once, before any further check.
        UpdateBadge.markBadgeSeen(RuntimeEnvironment.getApplication());
        assertEquals(Boolean.FALSE, UpdateBadge.badgeVisibleState.getValue());
        // Checking again finds the same release: the badge stays hidden until a newer one comes.
        checkOffMain();
        // The cast unboxes the value, so a null badge state would fail here with an exception
        // rather than an assertion.
        assertFalse((Boolean) UpdateBadge.badgeVisibleState.getValue());
        // Version 10 is newer than the 9 already seen, so the next check shows the badge again.
        ToolsRoutes.publish(10, "2.0.0", 0, APK, null);
        checkOffMain();
        assertEquals(Boolean.TRUE, UpdateBadge.badgeVisibleState.getValue());
    }

    @Test
    public void theUpdateNotificationsTapOpensTheUpdateScreenAndTheRecapsTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ToolsRoutes.publish(14, "2.4.0", 0, APK, null);
        // A check with reason "app_start" and true as its last argument posts a notification,
        // which the next line reads.
        AppUpdateNotifier.INSTANCE.checkForUpdate(app, "app_start", true);
        // Index 0 assumes the check posted exactly one notification; the shadow returns the Intent
        // saved inside its content PendingIntent.
        Intent tap = shadowOf(notifications.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
        // The notification is cleared because only its saved Intent is needed from here on.
        notifications.cancelAll();

        // The tap reaches the running app's MainActivity, which opens the update screen.
        ActivityController<MainActivity> main = MainStarted.launch();
        ShadowActivity shadow = shadowOf(main.get());
        // Drains the activities that the launch itself started, so the read after the tap sees
        // only what the tap opened.
        while (shadow.getNextStartedActivity() != null) {
            // what the start opened before
        }
        // Delivers the tap's Intent to the running activity as a new intent, without creating
        // another MainActivity.
        main.newIntent(tap);
        // Runs the main-looper work posted while handling the new intent, which includes starting
        // the update screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUpdateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The weekly recap's tap, handled by the same hand-off, opens the profile tab.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("engagement_open", "weekly_recap"));
        // Tab index 4 is the profile tab that the weekly recap's extra selects.
        assertEquals(4, main.get().selectedTab);
        main.pause().stop().destroy();
    }

    @Test
    public void eachNewerVersionIsNotifiedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ToolsRoutes.publish(12, "2.2.0", 0, APK, null);
        // First check for 2.2.0, which posts a notification.
        AppUpdateNotifier.INSTANCE.checkForUpdate(app, "app_start", true);
        assertEquals(app.getString(R.string.update_notif_title),
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
        notifications.cancelAll();

        // The same version is not posted again; the next one is.
        AppUpdateNotifier.INSTANCE.checkForUpdate(app, "app_start", true);
        assertEquals(0, notifications.getActiveNotifications().length);
        ToolsRoutes.publish(13, "2.3.0", 0, APK, null);
        // Version 13 is new, so exactly one notification is posted again.
        AppUpdateNotifier.INSTANCE.checkForUpdate(app, "app_start", true);
        assertEquals(1, notifications.getActiveNotifications().length);
    }

    @Test
    public void theApkOfferedIsAnHttpsOneWithASha256AndThisDevicesAbiBeforeTheUniversalOne() {
        // Builds a 64-character lowercase hex string, the length of a SHA-256 digest.
        String sha = "ab".repeat(32);
        // Has a valid digest but a plain http URL.
        AppReleaseApkDto plainHttp = new AppReleaseApkDto(Build.SUPPORTED_ABIS[0], "http://app.example/a.apk", sha, 10L);
        // Has an https URL, but "1234" is too short to be a SHA-256 digest.
        AppReleaseApkDto noDigest = new AppReleaseApkDto(Build.SUPPORTED_ABIS[0], "https://app.example/b.apk", "1234", 10L);
        AppReleaseApkDto universal = new AppReleaseApkDto("universal", "https://app.example/u.apk", sha.toUpperCase(), 30L);
        // Arguments are version code 14, an empty version name and a minimum supported code of -1.
        AppRelease release = AppUpdateNotifier.INSTANCE.toReleaseInfo(
                new AppReleaseDto(14, "", -1, null, null, Arrays.asList(plainHttp, noDigest, universal)));
        assertEquals("https://app.example/u.apk", release.apkUrl);
        // The universal entry gave its digest in upper case, and the release stores it in lower
        // case.
        assertEquals(sha, release.sha256);
        // With an empty version name, the name falls back to the version code, so 14 becomes "14".
        assertEquals("14", release.versionName);
        // A minimum supported code of -1 comes out as 0.
        assertEquals(0, release.minSupportedVersionCode);

        // This entry for the device's first ABI is chosen even though it comes after the universal
        // one in the list.
        AppReleaseApkDto forThisDevice = new AppReleaseApkDto(Build.SUPPORTED_ABIS[0], "https://app.example/d.apk", sha, 20L);
        assertEquals("https://app.example/d.apk", AppUpdateNotifier.INSTANCE.toReleaseInfo(
                new AppReleaseDto(14, "1.4", 0, null, null, Arrays.asList(universal, forThisDevice))).apkUrl);
        // Without a usable APK the release is still offered, with no download (the screen points to the website).
        assertEquals("", AppUpdateNotifier.INSTANCE.toReleaseInfo(
                new AppReleaseDto(14, "1.4", 0, null, null, Arrays.asList(plainHttp, noDigest))).apkUrl);
        // A version code of 0 with no APK list yields no release at all.
        assertNull(AppUpdateNotifier.INSTANCE.toReleaseInfo(new AppReleaseDto(0, "0", 0, null, null, null)));
    }
}
