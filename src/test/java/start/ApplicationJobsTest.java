/*
 * Launches the app through MainStarted against the stub backend and checks jobs that the
 * application start sets up. These are the required-update check, the map preload and the kill
 * switch following the VPN state. Usage tracking is checked through the weekly recap and
 * activation reminder, and a daylight-saving day count is tested on its own. setUp starts the
 * backend; tearDown destroys any launched MainActivity, clears UpdateActivityTracker and
 * republishes the default release so later tests are not sent to the update screen. Tests that
 * post notifications first move the default time zone with atLocalNoon, to stay out of quiet
 * hours, and restore it in finally.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.shared.VpnUsageRepository;
import app.shared.VpnUsageTracker;

import app.update.UpdateActivityTracker;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import io.securevpn.android.R;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.TimeZone;

import killswitch.KillSwitchController;
import killswitch.KillSwitchState;

import map.MapAssetCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rules.EngagementRules;

import stub.backend.BackendServer;
import stub.backend.ToolsRoutes;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** What ICSOpenVPNApplication's onCreate starts, as the start (MainStarted) runs it. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {

    /**
     * The package bytes that every release published here carries, in the tests and in tearDown
     * alike.
     */
    private static final byte[] APK = "not really an APK".getBytes(StandardCharsets.UTF_8);

    /**
     * Set only by tests that launch MainActivity; it stays null otherwise, which tearDown checks
     * before destroying it.
     */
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
        // Clearing the tracked activity keeps this test's destroyed MainActivity from being taken
        // as current by the next test.
        UpdateActivityTracker.currentActivity = null;
        // The release that the other tests meet is no newer than this build.
        ToolsRoutes.publish(4, "1.0.0", 0, APK, null);
    }

    @Test
    public void aReleaseThatNoLongerSupportsThisBuildCoversTheResumedHomeWithTheUpdateScreen() throws Exception {
        // Publishes a newer release that, per the test's name, no longer supports this build;
        // tearDown puts the default release back.
        ToolsRoutes.publish(9, "1.9.0", 5, APK, null);

        // The home's resume starts the check; the required release it stores brings up the update screen.
        main = MainStarted.launch();
        Intent[] cover = new Intent[1];
        // cover is a one-slot holder the lambda can write to. updateScreenStarted consumes each
        // started intent it reads, so a match must be kept here, and the short-circuit stops
        // further scanning once it is found.
        Waits.await(() -> cover[0] != null || (cover[0] = updateScreenStarted(main.get())) != null);
        // The update screen is told it was opened because the release is required.
        assertEquals("required", cover[0].getStringExtra("source"));
    }

    @Test
    public void theStartPreloadsTheMapOfTheThemeAndItsPreview() throws Exception {
        // Clearing the static caches first means the wait below sees this launch's preload rather
        // than one left by an earlier test.
        MapAssetCache.lightMap = null;
        MapAssetCache.lightRaster = null;

        // The start's map-preload block parses assets/map.svg (light theme) and, the home variant
        // not being "control", rasterizes it at the document's size.
        main = MainStarted.launch("variantA");
        Waits.awaitWithClock(() -> MapAssetCache.lightRaster != null);
        // The parsed document is 1000 units wide and its raster 500 pixels high, the document's
        // own size; no dark map is loaded for the light theme.
        assertEquals(1000f, MapAssetCache.lightMap.width, 0f);
        assertEquals(500, MapAssetCache.lightRaster.getHeight());
        assertNull(MapAssetCache.darkMap);
    }

    @Test
    public void withItsSwitchOnTheKillSwitchArmsWhenTheVpnConnects() throws Exception {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("kill_switch_prefs", 0);
        // commit stores the switch before the launch, so the kill-switch controller that the start
        // sets up finds it on.
        settings.edit().putBoolean("enabled", true).commit();
        main = MainStarted.launch();
        try {
            // Moving the shared connection state to CONNECTED is what should arm the controller.
            VpnConnectionState.update("7", "server_7", "Paris", "FR", ConnectionStatus2.CONNECTED, false);
            Waits.await(() -> KillSwitchController.state == KillSwitchState.ARMED);
        } finally {
            // Switching off, resetting the state and waiting for IDLE leaves the static controller
            // idle for later tests, even when the wait above fails.
            settings.edit().putBoolean("enabled", false).commit();
            VpnConnectionState.reset();
            Waits.await(() -> KillSwitchController.state == KillSwitchState.IDLE);
        }
    }

    @Test
    public void aSessionFromConnectToDisconnectCountsInTheWeekThatTheWeeklyRecapReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = atLocalNoon();
        try {
            // Starts the tracker that turns connection state changes into sessions in the
            // repository.
            VpnUsageTracker.start(app);
            VpnUsageRepository usage = VpnUsageRepository.sessionLock.create(app);
            // The repository is one per process: a session that an earlier test class ended (in another
            // time zone, so on another local day) would otherwise count as yesterday's.
            usage.prefs.edit().clear().commit();
            VpnConnectionState.update("de-1", "de-1", "Frankfurt", "de", ConnectionStatus2.CONNECTED, false, null, "wireguard");
            // Waiting for the recorded start before sleeping makes the timed session begin at the
            // connect, not some time later.
            Waits.await(() -> usage.prefs.getLong("current_session_start", 0L) != 0L);
            // A session under a second is not counted.
            Thread.sleep(1_100);
            VpnConnectionState.update("de-1", "de-1", "Frankfurt", "de", ConnectionStatus2.DISCONNECTED, false, null, "wireguard");
            // getTotalLast7Days is in milliseconds; at least 1000 means the 1.1-second session was
            // counted.
            Waits.await(() -> usage.getTotalLast7Days() >= 1_000L);
            long week = usage.getTotalLast7Days();
            // With the prefs wiped above, this one session makes a streak of one day.
            assertEquals(1, usage.prefs.getInt("current_streak", 0));

            // The weekly recap alarm reads that week.
            MainStarted.remoteConfig(Collections.singletonMap("notif_weekly_recap_enabled", true));
            // Calling onReceive directly with type weekly_recap runs the recap without scheduling
            // an alarm; the recap is read back by id 9406.
            new EngagementAlarmReceiver().onReceive(app, new Intent().putExtra("type", "weekly_recap"));
            Notification recap = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9406);
            // The body must show the same week total, formatted by EngagementRules.formatDuration.
            assertEquals(app.getString(R.string.notif_weekly_recap_body, EngagementRules.formatDuration(week)),
                    recap.extras.getString(Notification.EXTRA_TEXT));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theActivationReminderGoesOutOnlyWhileTheUsageHoldsNoConnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = atLocalNoon();
        try {
            MainStarted.remoteConfig(Collections.singletonMap("notif_activation_24h_enabled", true));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            VpnUsageRepository usage = VpnUsageRepository.sessionLock.create(app);
            // A connect recorded just now means the user has connected, so no reminder with id
            // 9405 may be posted.
            usage.prefs.edit().putLong("last_connect_date", System.currentTimeMillis()).commit();
            new EngagementAlarmReceiver().onReceive(app, new Intent().putExtra("type", "activation_24h"));
            assertNull(shadowOf(manager).getNotification(9405));

            // With last_connect_date back at 0, the same call must post the reminder with the
            // activation title.
            usage.prefs.edit().putLong("last_connect_date", 0L).commit();
            new EngagementAlarmReceiver().onReceive(app, new Intent().putExtra("type", "activation_24h"));
            assertEquals(app.getString(R.string.notif_activation_title),
                    shadowOf(manager).getNotification(9405).extras.getString(Notification.EXTRA_TITLE));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void twoCalendarDaysOverTheSpringClockChangeCountAsTwoSoTheStreakBreaks() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Midnight of 29 March to midnight of 31 March 2025 in Berlin is 47 hours.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            ZoneId berlin = ZoneId.of("Europe/Berlin");
            // From 20:00 on the first day to midnight two days later is only 27 hours, as the
            // spring change skips an hour; dividing by 24 hours would give 1, but the calendar
            // count is 2, which breaks a streak.
            long lastConnect = ZonedDateTime.of(2025, 3, 29, 20, 0, 0, 0, berlin).toInstant().toEpochMilli();
            long today = ZonedDateTime.of(2025, 3, 31, 0, 0, 0, 0, berlin).toInstant().toEpochMilli();
            assertEquals(2, VpnUsageRepository.daysBetween(lastConnect, today));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The notifications keep quiet from 22:00 to 09:00 local time: puts the device at local noon, and returns its zone. */
    private static TimeZone atLocalNoon() {
        TimeZone zone = TimeZone.getDefault();
        // Picks the whole-hour offset that makes local time noon; +36 keeps the operand of %
        // non-negative. At 15:00 UTC, (12 - 15 + 36) % 24 - 12 = -3, so UTC-3 reads 12:00; at
        // 03:00 UTC the result is +9.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((12 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12)));
        return zone;
    }

    /** The update screen's intent among the activities started since the last look, or null. */
    private static Intent updateScreenStarted(MainActivity activity) {
        Intent started;
        // Each call pops one started intent, so intents that are not the update screen are
        // consumed and lost to later looks.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && AppUpdateActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
