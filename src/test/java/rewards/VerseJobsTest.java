/*
 * Drives the daily-verse feature through the real start. The first test launches MainActivity,
 * opens settings from the Profile tab and flips the verse switch. It then reads the armed alarm
 * from ShadowAlarmManager, fires that alarm's intent at a registered EngagementAlarmReceiver, and
 * checks the posted notification, the posted-today mark and a re-armed alarm. The second test
 * writes the switch and faith into daily_verse_prefs first and checks that settings shows them.
 * Both tests set the shared app field, which tearDown uses to wipe those prefs, and both use the
 * openSettings and verseAlarm helpers.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver;
import io.securevpn.android.R;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import session.SessionManager2;
import start.MainStarted;
import start.Waits;
import stub.backend.BackendServer;

/** The settings' daily-verse switch arms the verse alarm; its firing posts the verse and arms the next day's. */
@RunWith(RobolectricTestRunner.class)
public class VerseJobsTest {

    /** The verse keeps to the session's context, the first Application that this JVM started. */
    private Context app;

    @After
    public void tearDown() {
        // Wiping daily_verse_prefs keeps one test's enabled flag, faith and posted-today marks
        // from reaching the next; the test must have set app before this runs.
        app.getSharedPreferences("daily_verse_prefs", 0).edit().clear().commit();
    }

    @Test
    public void theSwitchArmsTheVerseWhoseAlarmPostsItAndArmsTheNextDay() throws Exception {
        BackendServer.start();
        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        // Takes the session's context rather than the activity's, as the field's note says the
        // verse keeps to it; the alarm and notification managers below come from this context.
        app = SessionManager2.getContext();
        openSettings(activity);
        activity.findViewById(R.id.switchSyveTia).performClick();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Arming need not be done by the time the click returns, so the test polls until
        // verseAlarm finds the alarm.
        Waits.await(() -> verseAlarm(alarms) != null);
        ShadowAlarmManager.ScheduledAlarm armed = verseAlarm(alarms);
        // At 07:00 (the remote config's default hour), within the next day.
        assertEquals(7, java.time.Instant.ofEpochMilli(armed.triggerAtTime).atZone(ZoneId.systemDefault()).getHour());
        // 86_400_000 ms is 24 hours, so the trigger must lie no more than a day ahead.
        assertTrue(armed.triggerAtTime - System.currentTimeMillis() <= 86_400_000L);
        main.pause().stop().destroy();

        // The fired alarm goes to the engagement receiver (by its component); the faith is "auto".
        Intent fired = shadowOf(armed.operation).getSavedIntent();
        // Cancelling the armed alarm removes it from the schedule, so the later wait on verseAlarm
        // can only succeed on the alarm that the firing arms for the next day.
        alarmManager.cancel(armed.operation);
        assertEquals(EngagementAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // Robolectric delivers a broadcast by filter only: the receiver takes the alarm's action here.
        EngagementAlarmReceiver receiver = new EngagementAlarmReceiver();
        app.registerReceiver(receiver, new IntentFilter(fired.getAction()), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for both effects of the firing: notification 9431 posted and a verse alarm
        // scheduled again.
        Waits.await(() -> shadowOf(manager).getNotification(9431) != null && verseAlarm(alarms) != null);
        Notification posted = shadowOf(manager).getNotification(9431);
        assertEquals("daily_verse", posted.getChannelId());
        // With the faith on auto, the title follows the default locale: Russian gives the psalm,
        // any other language the Dhammapada verse.
        String expected = Locale.getDefault().getLanguage().equals("ru") ? "Psalm 23:1" : "Dhammapada 1";
        assertEquals(expected, posted.extras.getString(Notification.EXTRA_TITLE));
        // Today's verse is marked as posted (the affiliate promo steps aside for it).
        assertTrue(app.getSharedPreferences("daily_verse_prefs", 0)
                .getBoolean("daily_verse_" + LocalDate.now().format(syvetia.SyveTiaStore.DATE_FORMATTER), false));
        manager.cancelAll();
        app.unregisterReceiver(receiver);
    }

    @Test
    public void settingsReopenedShowTheStoredSwitchAndFaith() throws Exception {
        BackendServer.start();
        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        // This test takes the activity's application context to seed the prefs before settings
        // opens.
        app = activity.getApplicationContext();
        // commit writes synchronously, so the settings screen opened next already reads enabled
        // and the quran faith.
        app.getSharedPreferences("daily_verse_prefs", 0).edit().putBoolean("enabled", true).putString("faith", "quran").commit();
        openSettings(activity);
        assertTrue(((android.widget.Checkable) activity.findViewById(R.id.switchSyveTia)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSyveTiaFaith).getVisibility());
        assertEquals(activity.getString(R.string.daily_verse_faith_quran),
                ((android.widget.TextView) activity.findViewById(R.id.tvSyveTiaFaithValue)).getText().toString());
        main.pause().stop().destroy();
    }

    /** Settings opens from the Profile tab's button. */
    private static void openSettings(MainActivity activity) {
        // Tab index 4 is the Profile tab; idling the main looper lets the switch finish, so the
        // fragment tagged profile exists when it is looked up.
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        View profile = activity.getSupportFragmentManager().findFragmentByTag("profile").requireView();
        profile.findViewById(R.id.btnSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the first scheduled alarm whose PendingIntent carries the verse SEND action, ignoring
     * every other alarm, and returns null when none matches.
     */
    private static ShadowAlarmManager.ScheduledAlarm verseAlarm(ShadowAlarmManager alarms) {
        return alarms.getScheduledAlarms().stream()
                .filter(a -> "de.blinkt.openvpn.syvetia.SEND".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .findFirst().orElse(null);
    }
}
