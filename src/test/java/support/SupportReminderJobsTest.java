/*
 * Checks that two dropped VPN sessions lead to a gone-quiet reminder that WorkManager holds back
 * until a week has passed on the test's own clock. session fakes one connection: it broadcasts
 * connected, backdates the session start by two minutes, then broadcasts disconnected with the
 * given reason. The test installs a WorkManager whose clock reads a mutable array and whose
 * delayed runs are stored instead of timed. It launches the main activity, runs two sessions, and
 * checks for one enqueued unique work and no notification yet. It then advances the clock seven
 * days, runs the stored runnables and polls for the notification, checking its channel and title.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.RunnableScheduler;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.feedback.FeedbackManager;
import app.feedback.FeedbackSheetController;
import de.blinkt.openvpn.activities.MainActivity;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

/**
 * The gone-quiet reminder: asking for feedback after a dropped connection also schedules the
 * support reminder a week later (WorkManager, unique work "support_gone_quiet"); when it is due,
 * GoneQuietWorker posts it on the "support" channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportReminderJobsTest {

    private static void session(Application app, String endReason) {
        app.sendBroadcast(new Intent("de.blinkt.openvpn.vpnservice.VPN_CONNECTED").setPackage(app.getPackageName()));
        // Idling runs the connected broadcast's receivers before sessionStartAt is set, so the
        // backdated value is the one in place when the disconnect arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // 120_000 ms puts the start two minutes back, so the session lasts two minutes by the
        // disconnect.
        FeedbackManager.sessionStartAt = System.currentTimeMillis() - 120_000L;
        app.sendBroadcast(new Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").setPackage(app.getPackageName())
                .putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", endReason));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void aDroppedConnectionsFeedbackAskSchedulesTheReminderThatPostsAWeekLater() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // WorkManager on this test's clock; its delayed runs wait until the test lets them go.
        long[] now = {System.currentTimeMillis()};
        List<Runnable> delayed = new CopyOnWriteArrayList<>();
        // The executor and the task executor run work inline, so enqueueing finishes on the
        // calling thread.
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).setClock(() -> now[0])
                .setRunnableScheduler(new RunnableScheduler() {
                    // Delayed runnables are only stored here; they run only when the test invokes
                    // them after moving the clock.
                    @Override public void scheduleWithDelay(long delayInMillis, Runnable runnable) { delayed.add(runnable); }
                    @Override public void cancel(Runnable runnable) { delayed.remove(runnable); }
                }).build();
        WorkManagerImpl workManager = WorkManagerImplExtKt.createTestWorkManager(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()));
        WorkManagerImpl.setDelegate(workManager);
        // Clearing is_first_launch and resetting receiverRegistered and sheetRef keeps
        // process-wide state from earlier tests out of this launch.
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        FeedbackManager.receiverRegistered.set(false);
        FeedbackSheetController.sheetRef = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().windowFocusChanged(true);
        MainActivity activity = controller.get();
        try {
            // Polls up to 200 times at 25 ms each, about five seconds, idling the looper each
            // time; on timeout the loop just ends without failing.
            for (int i = 0; i < 200 && !activity.initialized; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
            session(app, "tunnel_error");
            session(app, "tunnel_error");

            List<WorkInfo> reminders = workManager.getWorkInfosForUniqueWork("support_gone_quiet").get();
            assertEquals(1, reminders.size());
            assertEquals(WorkInfo.State.ENQUEUED, reminders.get(0).getState());
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            // Before the clock moves, the reminder must be enqueued but not yet posted.
            assertNull(shadowOf(notifications).getNotification("support_gone_quiet", 7301));

            now[0] += TimeUnit.DAYS.toMillis(7);
            // Running a copy of the stored list leaves runnables added during these runs for
            // later.
            for (Runnable due : new ArrayList<>(delayed)) due.run();
            for (int i = 0; i < 200 && shadowOf(notifications).getNotification("support_gone_quiet", 7301) == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Notification reminder = shadowOf(notifications).getNotification("support_gone_quiet", 7301);
            assertNotNull("the reminder is posted when due", reminder);
            assertEquals("support", reminder.getChannelId());
            assertEquals(app.getString(R.string.support_gone_quiet_title), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        } finally {
            // The sheet is dismissed synchronously and the WorkManager delegate cleared, so
            // neither carries into later tests.
            DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedbackSheet");
            if (sheet != null) sheet.dismissNow();
            controller.pause().stop().destroy();
            WorkManagerImpl.setDelegate(null);
        }
    }
}
