package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.startup2.StartupManager;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.core.Preferences;

import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** MainActivity as the launcher starts it past the first launch, once it has set up its tabs. */
public final class MainStarted {

    private MainStarted() {
    }

    /** With the control home tab (HomeFragment), as Remote Config's homeVariant "control" names it. */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        return launch("control");
    }

    /** With the home tab that Remote Config's homeVariant names ("control", or variant A for any other value). */
    public static ActivityController<MainActivity> launch(String homeVariant) throws InterruptedException {
        applicationStarted();
        homeVariant(homeVariant);
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit()
                .putBoolean("is_first_launch", false).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        for (int i = 0; i < 400 && !main.get().initialized; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.get().initialized);
        return main;
    }

    /**
     * The Application's own start, as a device runs it. The host created it under its own build fingerprint,
     * "robolectric", under which ICSOpenVPNApplication.onCreate returns first; with a device's fingerprint it
     * runs once more, whole. The start-up manager's statics are first made anew, as a new process has them.
     */
    public static void applicationStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        boolean firstStart = Preferences.getDefaultSharedPreferences(app).getLong("firstStart", 0) == 0;
        startupManagerStopped();
        applicationStarted = true;
        // The manifest's providers, which a device creates before the Application's onCreate (Firebase's first, by its initOrder).
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "io.securevpn.android.firebaseinitprovider");
        try {
            startupProvider();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowBuild.setFingerprint(DEVICE_FINGERPRINT);
        app.onCreate();
        // The first start's grant is minted on the start's own thread.
        if (firstStart) {
            Waits.await(() -> app.getSharedPreferences("free_connect_grant_prefs", 0).getBoolean("minted", false));
        }
    }

    /** Whether this test ran the Application's start (NewProcess stops what it left running). */
    static boolean applicationStarted;

    /** A device's build fingerprint (the host's Build.FINGERPRINT comes back after each test). */
    static final String DEVICE_FINGERPRINT = "google/sdk_gphone64/emu64:15/AP3A.240905.015/12345:user/release-keys";

    /**
     * Android creates the manifest's providers as the process starts; androidx.startup's runs the initializers.
     * Its AppInitializer and the WorkManager that it initializes are statics of the process: they are made anew
     * here, as a new process would have them, so that the initializers run for this test's Application.
     */
    public static void startupProvider() throws ReflectiveOperationException {
        for (String[] field : new String[][] {{"androidx.startup.AppInitializer", "sInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}}) {
            java.lang.reflect.Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "io.securevpn.android.androidx-startup");
    }

    /**
     * The Application's start-up manager as its onCreate starts it on a device (under Robolectric
     * onCreate returns first): the home settles at the first frame or three seconds after the start.
     * Its state is the process's statics: they are made anew here and by {@link #startupManagerStopped()}.
     */
    public static void startupManager() {
        startupManagerStopped();
        StartupManager.init((ICSOpenVPNApplication) RuntimeEnvironment.getApplication(), SystemClock.uptimeMillis());
    }

    /** The start-up manager's statics as a process has them before its Application starts it. */
    public static void startupManagerStopped() {
        StartupManager.mainHandler.removeCallbacksAndMessages(null);
        StartupManager.initialized.set(false);
        StartupManager.homeSettled = StartupManager.firstActivityCreated = StartupManager.firstFrameDone = false;
        StartupManager.drawListenerAttached = StartupManager.settledBlocksDeferred = StartupManager.idleHandlerPosted = false;
        for (List<?> queue : Arrays.asList(StartupManager.afterFirstFrameQueue, StartupManager.idleQueue,
                StartupManager.deferredQueue, StartupManager.settleBlocks, StartupManager.extraQueue)) {
            queue.clear();
        }
    }

    /** Sets Remote Config's homeVariant, as a fetched config would, for the MainActivity built next. */
    public static void homeVariant(String variant) throws InterruptedException {
        remoteConfig(java.util.Collections.singletonMap("homeVariant", variant));
    }

    /** Sets these Remote Config values (the flags that FeatureFlags reads), as a fetched config would. */
    public static void remoteConfig(java.util.Map<String, Object> values) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("stand-in").setApiKey("stand-in").build());
        }
        Task<Void> task = FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(values);
        for (int i = 0; i < 250 && !task.isComplete(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.isSuccessful());
    }
}
