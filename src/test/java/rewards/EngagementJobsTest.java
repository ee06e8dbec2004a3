package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CompoundButton;

import app.affiliate.AffiliatePromoStore;
import de.blinkt.openvpn.activities.AffiliateWebActivity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.fragments.WebViewFragment;
import notifications.EngagementNotifications;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import start.MainStarted;
import start.Waits;
import stub.backend.BackendServer;

import app.engagement.EngagementNotifier;
import app.shared.NotificationStore;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver;
import io.securevpn.android.R;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * An engagement alarm that fires posts its notification, once a day at most, and keeps it in the inbox;
 * the affiliate promo's tap opens the affiliate page.
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementJobsTest {

    private Application app;
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The notifications keep quiet from 22:00 to 09:00 local time: the test runs at local noon.
        zone = TimeZone.getDefault();
        atLocalHour(12);
        app.getSharedPreferences("engagement_prefs", 0).edit().clear().commit();
        app.getSharedPreferences("notifications_prefs", 0).edit().clear().commit();
        app.getSharedPreferences("referral_bonus_prefs", 0).edit().clear().commit();
        AffiliatePromoStore.getPrefs(app).edit().clear().commit();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        NotificationStore.instance = null;
    }

    /** Puts the device's clock at this hour of the local day (an offset between -12 and +11 hours). */
    private static void atLocalHour(int hour) {
        int offset = (hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /** Schedules the inactivity alarm as the app does; the system hands it to the manifest's receiver. */
    private void fireInactivityAlarm() {
        EngagementNotifier.scheduleAlarm(app, "inactivity", 9412, System.currentTimeMillis() + 60_000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0);
        assertEquals(EngagementAlarmReceiver.class.getName(), receiver.activityInfo.name);
        new EngagementAlarmReceiver().onReceive(app, fired);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInactivityAlarmPostsItsNotificationOnceADay() {
        // Three days without a connect are past the two-day threshold.
        app.getSharedPreferences("engagement_prefs", 0).edit()
                .putLong("last_connect_ms", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        fireInactivityAlarm();
        Notification posted = shadowOf(manager).getNotification(9402);
        assertEquals(app.getString(R.string.notif_inactivity_title), posted.extras.getString(Notification.EXTRA_TITLE));
        // It lands in the in-app inbox too.
        NotificationItem kept = NotificationStore.getInstance(app).loadNotifications().get(0);
        assertEquals(app.getString(R.string.notif_inactivity_body), kept.getMessage());
        assertTrue(kept.getId().startsWith("engagement_inactivity_"));

        // The daily cap holds the next one back.
        manager.cancelAll();
        fireInactivityAlarm();
        assertNull(shadowOf(manager).getNotification(9402));
    }

    @Test
    public void duringTheQuietHoursTheAlarmPostsNothing() {
        atLocalHour(23);
        fireInactivityAlarm();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(9402));
        assertTrue(NotificationStore.getInstance(app).loadNotifications().isEmpty());
    }

    @Test
    public void aRebootReArmsTheInactivityAlarmButNoBonusAlarmInThePaidOnlyMode() {
        long lastConnect = System.currentTimeMillis() - 86_400_000L;
        app.getSharedPreferences("engagement_prefs", 0).edit().putLong("last_connect_ms", lastConnect).commit();
        // A referral bonus still runs; in the paid-only mode (AppUtils.getSubscriptionTier) it arms nothing.
        app.getSharedPreferences("referral_bonus_prefs", 0).edit()
                .putLong("referral_premium_expiry_ms", System.currentTimeMillis() + 10 * 3_600_000L).commit();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The system hands a boot to the manifest's receiver.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(boot, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(EngagementAlarmReceiver.class.getName())));
        new EngagementAlarmReceiver().onReceive(app, boot);

        List<ScheduledAlarm> armed = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        ScheduledAlarm inactivity = armed.stream().filter(a -> "inactivity".equals(type(a))).findFirst().get();
        // Two days after the last connect (the flag's default).
        assertEquals(lastConnect + 2 * 86_400_000L, inactivity.triggerAtTime);
        assertFalse(armed.stream().anyMatch(a -> "bonus_expiry".equals(type(a))));
        // The affiliate promo's daily alarm is armed for the next 07:00.
        ZonedDateTime promoAt = ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(
                armed.stream().filter(a -> "affiliate_promo".equals(type(a))).findFirst().get().triggerAtTime), ZoneOffset.systemDefault());
        assertEquals(7, promoAt.getHour());
        assertEquals(0, promoAt.getMinute());
    }

    @Test
    public void theSettingsAffiliatePromoSwitchCancelsAndReArmsItsAlarm() throws Exception {
        BackendServer.start();
        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("profile").requireView().findViewById(R.id.btnSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Opening the settings arms the promo's alarm off the main thread.
        Waits.await(() -> alarms.getScheduledAlarms().stream().anyMatch(a -> "affiliate_promo".equals(type(a))));
        CompoundButton promo = activity.findViewById(R.id.switchAffiliatePromo);
        // The promo is on until the user opts out, and the switch shows it on.
        assertTrue(promo.isChecked());
        promo.setChecked(false);
        Waits.await(() -> alarms.getScheduledAlarms().stream().noneMatch(a -> "affiliate_promo".equals(type(a))));
        assertTrue(AffiliatePromoStore.getPrefs(app).getBoolean("affiliate_promo_opt_out", false));
        promo.setChecked(true);
        Waits.await(() -> alarms.getScheduledAlarms().stream().anyMatch(a -> "affiliate_promo".equals(type(a))));
        main.pause().stop().destroy();
    }

    @Test
    public void theAffiliatePromoAlarmPostsItsNoticeOnceAndItsTapOpensTheAffiliatePage() throws Exception {
        BackendServer.start();
        ActivityController<MainActivity> main = MainStarted.launch();
        // After a connect, at 08:00 local time, the daily alarm that the settings screen arms fires.
        atLocalHour(8);
        app.getSharedPreferences("engagement_prefs", 0).edit().putLong("last_connect_ms", System.currentTimeMillis()).commit();
        EngagementNotifications.ensureChannelsAndReflectState(app);
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> "affiliate_promo".equals(type(a))).findFirst().get().operation).getSavedIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        firePromoAlarm(alarm);
        Notification posted = shadowOf(manager).getNotification(9440);
        assertEquals("affiliate_promo", posted.getChannelId());

        // Its tap reaches MainActivity, which records it and opens the affiliate page under its title.
        main.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(AffiliatePromoStore.getPrefs(app).getLong("affiliate_promo_tapped_at_ms", 0L) > 0L);
        assertEquals(0, AffiliatePromoStore.getPrefs(app).getInt("affiliate_promo_consecutive_ignores", -1));
        AffiliateWebActivity page = Robolectric.buildActivity(AffiliateWebActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.affiliate_web_title), page.getSupportActionBar().getTitle());
        WebViewFragment web = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("https://account.tunnelapp.example/affiliate?utm_source=android_app&utm_medium=notification"
                + "&utm_campaign=affiliate_promo&utm_content=v" + (LocalDate.now().getDayOfYear() % 3 + 1),
                shadowOf(web.webView).getLastLoadedUrl());
        main.pause().stop().destroy();

        // The same alarm again that day posts nothing; on a fresh day, once switched off, neither.
        manager.cancelAll();
        firePromoAlarm(alarm);
        assertNull(shadowOf(manager).getNotification(9440));
        AffiliatePromoStore.getPrefs(app).edit().clear().commit();
        EngagementNotifications.setAffiliatePromoEnabled(app, false);
        firePromoAlarm(alarm);
        assertNull(shadowOf(manager).getNotification(9440));
    }

    /** Robolectric delivers a broadcast by filter only: the receiver takes the alarm's action; its work runs on a thread of its own. */
    private void firePromoAlarm(Intent alarm) throws InterruptedException {
        EngagementAlarmReceiver receiver = new EngagementAlarmReceiver();
        app.registerReceiver(receiver, new IntentFilter(alarm.getAction()), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        Waits.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "affiliate-promo-alarm".equals(t.getName())));
    }

    private static String type(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("type");
    }
}
