package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.window.SplashScreenView;

import java.util.concurrent.TimeUnit;

import account.SignedUp;

import analytics2.AnalyticsTracker;
import analytics2.QueuedEvent;

import androidx.core.splashscreen.SplashScreenViewProvider;


import com.google.android.gms.internal.measurement.EngagementPrompts;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.TabSelectionListener;
import de.blinkt.openvpn.ui.splash.SplashExitSequence;
import io.securevpn.android.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import paywall.FreshPremiumStatus;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * The end of the system's splash on a paid user's first start: the exit sequence plays, then the
 * notification primer asks, and the system's answer comes back through MainActivity's permission
 * launcher. Robolectric's splash screen (RoboSplashScreen) keeps no exit listener, so the tests end
 * the splash as core-splashscreen does on Android 12+: TabSelectionListener.onSplashScreenExit with a
 * SplashScreenViewProvider over the platform's SplashScreenView, attached to the window first.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPrimerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FreshPremiumStatus premium = new FreshPremiumStatus();
    private ActivityController<MainActivity> main;
    private boolean paid;

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (paid) {
            premium.restore();
        }
        app.getSharedPreferences("engagement_prefs", 0).edit().clear().commit();
        EngagementPrompts.promptShowing = false;
        AnalyticsTracker.pending.clear();
        ValueAnimator.setDurationScale(1f);
    }

    /** A paid, signed-in user's start: the routing goes home and the primer is pending. */
    private MainActivity paidStart() throws Exception {
        premium.take();
        paid = true;
        Store store = BackendServer.start().store;
        SignedUp.paid(store, app, "primer");
        main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        assertTrue(activity.launchedToHome);
        assertTrue(activity.notifPrimerPending);
        return activity;
    }

    /**
     * The system hands its splash over: its view on the window, then the exit listener's call. With
     * windowShown the window manager shows the window first (Robolectric leaves it app-invisible,
     * window visibility GONE, and Lottie holds its playback for a hidden window as on a device).
     */
    private static SplashScreenView splashEnds(MainActivity activity, boolean windowShown) {
        if (windowShown) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        }
        SplashScreenView splash = new SplashScreenView.Builder(activity).setIconSize(96)
                .setBackgroundColor(Color.BLUE).setCenterViewDrawable(new ColorDrawable(Color.WHITE)).build();
        splash.attachHostWindow(activity.getWindow());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splash);
        shadowOf(Looper.getMainLooper()).idle();
        new TabSelectionListener(activity).onSplashScreenExit(new SplashScreenViewProvider(splash, activity));
        return splash;
    }

    /** The exit sequence's overlay on the window, or null. */
    private static View overlay(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SplashExitSequence.RevealFrameLayout) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean tracked(String event, String params) {
        for (QueuedEvent e : AnalyticsTracker.pending) {
            if (event.equals(e.eventName) && (params == null || (e.parameters != null && e.parameters.contains(params)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSplashExitPlaysThenThePrimerAsksAndTheAnswerIsLogged() throws Exception {
        MainActivity activity = paidStart();
        Dialog before = ShadowDialog.getLatestDialog();
        splashEnds(activity, true);
        assertNotNull(activity.splashExitSequence);
        Waits.awaitWithClock(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(null, activity.splashExitSequence);
        assertTrue(activity.started);
        Dialog primer = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notif_primer_title),
                ((TextView) primer.findViewById(R.id.vmpDialogTitle)).getText().toString());
        assertTrue(app.getSharedPreferences("engagement_prefs", 0).getBoolean("primer_shown", false));
        assertTrue(tracked("notif_primer_shown", null));
        assertTrue(EngagementPrompts.promptShowing);

        primer.findViewById(R.id.vmpDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(primer.isShowing());
        assertFalse(EngagementPrompts.promptShowing);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(tracked("notif_permission_result", "\"granted\":\"true\""));
    }

    /**
     * A tap on the splash's animation skips to the reveal (the window stays hidden here, so the
     * animation itself never ends); with notifications already allowed no primer follows.
     */
    @Test
    public void aTapSkipsTheAnimationAndAnAllowedAppGetsNoPrimer() throws Exception {
        MainActivity activity = paidStart();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Dialog before = ShadowDialog.getLatestDialog();
        splashEnds(activity, false);
        Waits.await(() -> overlay(activity) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.started);

        overlay(activity).performClick();
        Waits.awaitWithClock(() -> activity.started && overlay(activity) == null);
        assertEquals(null, activity.splashExitSequence);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertFalse(app.getSharedPreferences("engagement_prefs", 0).getBoolean("primer_shown", false));
    }

    /**
     * With the system's animations off the splash goes at once and no sequence plays; the primer
     * still follows, and "not now" asks the system nothing.
     */
    @Test
    public void withAnimationsOffTheSplashGoesAtOnceAndNotNowAsksNothing() throws Exception {
        MainActivity activity = paidStart();
        ValueAnimator.setDurationScale(0f);
        Dialog before = ShadowDialog.getLatestDialog();
        SplashScreenView splash = splashEnds(activity, true);
        assertEquals(null, activity.splashExitSequence);
        assertEquals(null, splash.getParent());
        assertTrue(activity.started);
        Waits.await(() -> ShadowDialog.getLatestDialog() != before);

        Dialog primer = ShadowDialog.getLatestDialog();
        primer.findViewById(R.id.vmpDialogNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(primer.isShowing());
        assertFalse(EngagementPrompts.promptShowing);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * The first resume warms the drawing up (a scene rendered offscreen once) before the activity
     * counts as resumed, which holds the system's splash; the warm-up's watchdog ends it within
     * 900 ms when no frame is committed (Robolectric commits none). A start after a kept warm-up
     * counts as resumed at once.
     */
    @Test
    public void theFirstResumeWarmsTheDrawingUpAndAWarmedAppSkipsIt() throws Exception {
        BackendServer.start();
        main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        assertFalse(activity.resumed);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.resumed);
        main.pause().stop().destroy();

        app.getSharedPreferences("shader_warmup", 0).edit().putInt("warmed_version_code", 5).commit();
        main = MainStarted.launch("variantA");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().resumed);
    }
}
