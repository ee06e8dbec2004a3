/*
 * Sets up each app process at start: it resets the static timing fields, applies the locale, and
 * then, only when the current process name equals the package name, hands most setup to
 * StartupManager as named tasks (IMMEDIATE, SLOW or AFTER_FIRST_FRAME phases, or settled blocks)
 * instead of running it inline. Work that runs in every process, namely the first-start record,
 * the status listener and the restriction check, goes to a separate "deferred-startup-init"
 * thread. Several static helpers serve as task bodies and wrap their work in try/catch, so a
 * failure is logged or dropped instead of thrown. attachBaseContext starts a thread that fills
 * ThemeManager's cached preset, which activities then use when the theme is applied in
 * onActivityPreCreated.
 */
package de.blinkt.openvpn.core;


import util.AppLog;
import autoconnect.AutoConnectStarter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.strictmode.Violation;
import android.support.v4.media.session.AssortedHelpers;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.shared.FontProvider;
import app.shared.FontPreferences;
import app.shared.ThemeManager;
import app.shared.VpnUsageTracker;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.blinkt.openvpn.api.AppRestrictions;



import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;


import appcontext.ContextHolder;


import app.premium.DeviceBootstrapJob;
import app.premium.DeviceRegistrar;
import app.premium.PremiumEnforcer;
import app.premium.PremiumStatusCollector;
import app.premium.PremiumStatusProvider;
import app.premium.PurchaseTrigger;

import app.startup2.StartPhase;
import app.startup2.StartupManager;

import app.access.PaidModeResolver;

import app.handler.NetworkGuard;
import app.handler.RevocationGuard;

import killswitch.KillSwitchController;

import analytics.ConnectionAnalytics;

import app.lifecycle.ActivityTracker;

import watchdog.StallWatchdog;

import map.MapAssetCache;

import androidx.profileinstaller.ProfileInstaller;

import appinit.AppInitializer;

import session.SessionManager2;

import flags.FeatureFlags;





import config.RemoteConfigScheduler;
import app.update.AppUpdateNotifier;
import app.update.UpdateActivityTracker;
import paywall.PriceSnapshotStore;

import remote.RemoteConfigManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class ICSOpenVPNApplication extends Application {
    /**
     * Wall-clock start time, set at the top of each onCreate together with the two flags below, so
     * timing and session flags count from this onCreate.
     */
    public static long appStartTime;
    public static boolean startupTimeMeasured = false;
    public static boolean sessionAnalyticsEmitted = false;
    /**
     * Assigned only by the deferred-startup thread, after StatusListener.init returns; it stays
     * null until then, and stays null for good if init throws.
     */
    private StatusListener mStatus;

    // Runs on a background thread; records the first start time once.
    private void createFirstLaunchSetting() {
        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(this);
        // A stored value of 0 (the default when the key is absent) means no start has been
        // recorded. Only that run writes the timestamp and calls AssortedHelpers.g; later runs
        // read a nonzero value and skip both. apply() writes the preference asynchronously.
        if (prefs.getLong("firstStart", 0) == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("firstStart", System.currentTimeMillis());
            editor.apply();

            AssortedHelpers.g(this);
        }
    }

    /**
     * Uses the NotificationChannel API from Android O; the only caller shown is
     * prewarmNotificationChannels, run as the "notif-channels-warm" task.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        List<NotificationChannel> channels = new ArrayList<>(3);

        // Background channel at IMPORTANCE_MIN with lights disabled, so its notifications are as
        // unobtrusive as the platform allows.
        NotificationChannel mChannel = new NotificationChannel("openvpn_bg",
                getString(R.string.channel_name_background),
                NotificationManager.IMPORTANCE_MIN);
        mChannel.setDescription(getString(R.string.channel_description_background));
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        channels.add(mChannel);

        // Status channel at IMPORTANCE_LOW, with the notification light enabled in blue.
        mChannel = new NotificationChannel("openvpn_newstat",
                getString(R.string.channel_name_status),
                NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription(getString(R.string.channel_description_status));
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        channels.add(mChannel);

        // High-importance channel with vibration enabled, the only one of the three that can
        // interrupt the user.
        mChannel = new NotificationChannel("openvpn_userreq",
                getString(R.string.channel_name_userreq),
                NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(getString(R.string.channel_description_userreq));
        mChannel.enableVibration(true);
        mChannel.setLightColor(Color.CYAN);
        channels.add(mChannel);

        // Registers all three channels in one call; re-creating a channel whose id already exists
        // does not reset the settings the user chose for it.
        mNotificationManager.createNotificationChannels(channels);
    }

    // Downloads the selected font family in the background.
    public static void preloadFont(ICSOpenVPNApplication app, String familyId) {
        try {
            // Passes a callback that returns null. Any Throwable is swallowed, so a failed font
            // fetch never reaches the startup task that runs this.
            FontProvider.requestFont(app.getApplicationContext(), familyId, () -> null);
        } catch (Throwable ignored) {
        }
    }

    public static void prewarmNotificationChannels(ICSOpenVPNApplication app) {
        try {
            // Any failure here becomes a warning that carries only the exception message.
            app.createNotificationChannels();
        } catch (Throwable t) {
            Log.w("ICSOpenVPNApplication", "Notification channel pre-warm failed: " + t.getMessage());
        }
    }

    /**
     * Both policies detect every check and log it. Each policy also sends violations to
     * logViolation through its own single-thread executor, so the listener never runs on the
     * thread that hit the violation.
     */
    private void enableStrictModes() {
        StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog();

        StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog();

        threadPolicy.penaltyListener(
                Executors.newSingleThreadExecutor(),
                this::logViolation
       );
        vmPolicy.penaltyListener(
                Executors.newSingleThreadExecutor(),
                this::logViolation
        );

        StrictMode.setThreadPolicy(threadPolicy.build());
        StrictMode.setVmPolicy(vmPolicy.build());
    }

    // Reads the theme and font preferences so the files are cached before the
    // first activity needs them.
    public static void applyThemePreferences(Context context) {
        try {
            SharedPreferences themePrefs = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE);
            themePrefs.getInt("theme_mode", 2);
            try {
                // If the preset id is missing or null, "vmp" is used. cacheLoaded is set only
                // after cachedPresetId is assigned, so the flag marks a finished load. The inner
                // try lets FontPreferences still load when this read fails.
                String presetId = context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE)
                        .getString("theme_preset_id", "vmp");
                ThemeManager.cachedPresetId = presetId != null ? presetId : "vmp";
                ThemeManager.cacheLoaded = true;
            } catch (Throwable ignored) {
            }
            FontPreferences.loadPreferences(context);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Body of the "paywall-price-snapshot" settled block; unlike the other task helpers here, it
     * has no try/catch of its own.
     */
    public static void initRegistry(ICSOpenVPNApplication app) {
        PriceSnapshotStore.preload(app);
    }

    /**
     * Runs as the SLOW "remote-config-alarms" task. Both calls share one try, so if
     * RemoteConfigScheduler.scheduleAlarm throws, the update check is not scheduled either.
     */
    public static void scheduleRemoteConfigAlarms(ICSOpenVPNApplication app) {
        try {
            RemoteConfigScheduler.scheduleAlarm(app.getApplicationContext());
            AppUpdateNotifier.scheduleNextCheck(app.getApplicationContext());
        } catch (Throwable t) {
            Log.w("ICSOpenVPNApplication", "Remote Config alarms failed: " + t.getMessage());
        }
    }

    /**
     * FeatureFlags.init runs before RemoteConfigScheduler.start in the same try, so a FeatureFlags
     * failure also skips the start. The alarm task is submitted outside the try, so it is queued
     * even when init failed.
     */
    public static void runRemoteConfigInit(ICSOpenVPNApplication app) {
        try {
            FeatureFlags.init(app.getApplicationContext());
            RemoteConfigScheduler.start(app.getApplicationContext());
        } catch (Throwable t) {
            Log.w("ICSOpenVPNApplication", "Remote Config init failed: " + t.getMessage());
        }
        StartupManager.submit("remote-config-alarms", StartPhase.SLOW, () -> scheduleRemoteConfigAlarms(app));
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper.updateResources before it is attached, so
        // resources resolve in the chosen locale from the first lookup on.
        super.attachBaseContext(LocaleHelper.updateResources(base));

        // Daemon thread that warms the theme preferences without delaying startup.
        Thread themeWarmThread = new Thread(
                () -> ICSOpenVPNApplication.applyThemePreferences(base),
                "theme-pref-warm"
        );
        themeWarmThread.setDaemon(true);
        themeWarmThread.start();
    }

    /**
     * Builds a banner holding the process name and the violation's cause; a null cause is appended
     * as the text "null". It prints the banner to stderr and also records the violation through
     * VpnStatus at DEBUG level.
     */
    public void logViolation(Violation v) {

        final String processName =
                Application.getProcessName();

        final StringBuilder builder = AppLog.start(
                "------------------------- Violation detected in ",
                processName,
                " ------"
        );

        builder.append(
                v.getCause()
        );

        builder.append(
                "---------------------------"
        );

        System.err.println(builder);

        VpnStatus.logException(
                VpnStatus.LogLevel.DEBUG,
                null,
                v
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.onConfigurationChange(this);
    }

    /**
     * From API 28 the platform reports the name directly. Below that, it scans the running
     * processes for this pid. It returns null when ActivityManager or the process list is missing
     * or no pid matches; onCreate then treats the process as non-main, because equals(null) is
     * false.
     */
    public static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return Application.getProcessName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
        if (infos != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid)
                    return info.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        startupTimeMeasured = false;
        sessionAnalyticsEmitted = false;
        appStartTime = System.currentTimeMillis();

        // When the build fingerprint equals "robolectric", onCreate returns before super.onCreate
        // and all other setup; only the three static fields above are reset.
        if ("robolectric".equals(android.os.Build.FINGERPRINT))
            return;

        AppInitializer.init(this);

        // The desired locale is set before super.onCreate and before any task is submitted.
        LocaleHelper.setDesiredLocale(this);

        super.onCreate();

        // Assigned before any startup task below is submitted.
        ContextHolder.context = getApplicationContext();

        // Application.getProcessName() exists only from API 28; below it the name comes from the
        // running processes. The result is compared with the package name, and every
        // main-process-only step below is gated on that comparison.
        final String processName =
                currentProcessName(this);

        final boolean isMainProcess =
                getPackageName().equals(processName);

        if (isMainProcess) {

            // StartupManager receives the process start uptime. It is initialised only in the main
            // process, and every submit and enqueue call below is gated the same way, so other
            // processes never touch it.
            StartupManager.init(
                    this,
                    android.os.Process.getStartUptimeMillis()
            );
            // The support tickets repository that SupportRepositoryLocator hands out.
            app.support5.SupportTicketManager.install(this);

        }

        // Theme and font are applied to each activity, except on TV devices.
        int uiModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (uiModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            registerActivityLifecycleCallbacks(
                    new ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // no-op
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            // no-op
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // no-op
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            // no-op
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            // no-op
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                            // no-op
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            // no-op
                        }

                        // Runs before the activity's own onCreate, so the theme and font are set
                        // before its views inflate. The platform calls this callback only from API
                        // 29, so on older versions this registration applies nothing.
                        @Override
                        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                            ThemeManager.applyTheme(activity);
                            FontPreferences.applyTheme(activity);
                        }
                    });
        }

        if (isMainProcess) {
            // Registered only in the main process, after the theming callbacks.
            registerActivityLifecycleCallbacks(UpdateActivityTracker.INSTANCE);
        }

        if (isMainProcess)
            StartupManager.submit("notif-channels-warm",
                    StartPhase.IMMEDIATE, () -> prewarmNotificationChannels(this));

        if (isMainProcess)
            StartupManager.submit(
                    "secure-storage-warm",
                    StartPhase.IMMEDIATE,
                    () -> {
                        // SessionManager2.init must run before current() so that start() acts on
                        // the initialised instance. A failure in either is logged as a warning.
                        try {
                            android.os.SystemClock.elapsedRealtime();
                            SessionManager2.init(getApplicationContext());
                            SessionManager2.current().start();
                        } catch (Throwable t) {
                            Log.w("ICSOpenVPNApplication", "SecureStorage warm failed: " + t.getMessage());
                        }
                    }
            );

        if (isMainProcess)
            StartupManager.submit(
                    "remote-config-init",
                    StartPhase.IMMEDIATE,
                    () -> runRemoteConfigInit(this)
            );

        // Fetch the selected font only when it has something to download.
        if (isMainProcess) {
            try {
                // A family whose getGoogleQuery() is null is not fetched. Any exception in the
                // lookup skips the fetch without affecting the rest of onCreate.
                String currentFamilyId = FontPreferences.getFamilyId(getApplicationContext());

                if (FontPreferences.findFamily(currentFamilyId).getGoogleQuery() != null) {
                    StartupManager.enqueueSettledBlock(
                            "font-fetch-warm",
                            () -> preloadFont(this, currentFamilyId)
                    );
                }
            } catch (Throwable ignored) {
            }
        }

        // Runs in every process that reaches this point, main or not. Each of the three steps has
        // its own try, so a failing first-launch write does not stop the StatusListener setup or
        // the restriction check.
        new Thread(new Runnable() {
            public void run() {
                try {
                    createFirstLaunchSetting();
                } catch (Throwable t) {
                    Log.w("ICSOpenVPNApplication", "firstLaunch setting failed: " + t.getMessage());
                }
                try {
                    StatusListener mStatus = new StatusListener();
                    mStatus.init(getApplicationContext());
                    ICSOpenVPNApplication.this.mStatus = mStatus;
                } catch (Throwable t) {
                    Log.w("ICSOpenVPNApplication", "StatusListener init failed: " + t.getMessage());
                }
                try {
                    AppRestrictions restrictions = AppRestrictions.getInstance(ICSOpenVPNApplication.this);
                    restrictions.checkRestrictions(ICSOpenVPNApplication.this);
                } catch (Throwable t) {
                    Log.w("ICSOpenVPNApplication", "checkRestrictions failed: " + t.getMessage());
                }
            }
        }, "deferred-startup-init").start();

        if (isMainProcess) {
            StartupManager.enqueueSettledBlock(
                    "map-preload",
                    () -> {
                        try {
                            Context mapCtx = ICSOpenVPNApplication.this.getApplicationContext();
                            // Night mode is derived from uiMode: the map is loaded in its dark
                            // form only when the masked night bits equal UI_MODE_NIGHT_YES.
                            MapAssetCache.getMapPicture(mapCtx,
                                    (mapCtx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                                            == Configuration.UI_MODE_NIGHT_YES);
                            // The default is "variantA", so the preview bitmap is loaded unless
                            // the flag is explicitly "control". For example, an unset flag loads
                            // it, and "control" skips it.
                            boolean wantVariantPreview = !FeatureFlags.getString("homeVariant", "variantA").equals("control");
                            if (wantVariantPreview) {
                                Context previewCtx = ICSOpenVPNApplication.this.getApplicationContext();
                                MapAssetCache.getPreviewBitmap(previewCtx,
                                        (previewCtx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                                                == Configuration.UI_MODE_NIGHT_YES);
                            }
                        } catch (Throwable t) {
                            Log.w("ICSOpenVPNApplication", "Map preload failed: " + t.getMessage());
                        }
                    }
            );
        }

        if (isMainProcess) {
            // attach runs synchronously here, before the IMMEDIATE task below calls warmUp on the
            // same resolver.
            PaidModeResolver.attach(this);

            if (isMainProcess)

                StartupManager.submit("app-trackers-init", StartPhase.IMMEDIATE, new Runnable() {
                    @Override
                    public void run() {
                        // These eight calls share one try, so a throw stops everything after it.
                        // For example, if NetworkGuard.install throws, RevocationGuard,
                        // KillSwitchController and RemoteConfigManager are not initialised, and
                        // only a warning is logged.
                        try {
                            PaidModeResolver.INSTANCE.warmUp(ICSOpenVPNApplication.this);
                            PremiumStatusProvider.INSTANCE.init(ICSOpenVPNApplication.this);
                            VpnUsageTracker.start(ICSOpenVPNApplication.this);
                            ConnectionAnalytics.INSTANCE.init(ICSOpenVPNApplication.this);
                            NetworkGuard.install(ICSOpenVPNApplication.this);
                            RevocationGuard.arm(ICSOpenVPNApplication.this);
                            KillSwitchController.init(ICSOpenVPNApplication.this);
                            RemoteConfigManager.init(ICSOpenVPNApplication.this);
                        } catch (Throwable t) {
                            Log.w("ICSOpenVPNApplication", "Tracker bg-init failed: " + t.getMessage());
                        }

                        // Class.forName loads and initialises the class. A missing class is logged
                        // as an error and reported to Crashlytics inside a nested try, so a
                        // reporting failure cannot escape the task; any other Throwable only logs
                        // a warning.
                        try {
                            // Loads and initialises the OpenVPN3 bridge class; a missing class
                            // means the flavour source set is misconfigured.
                            Class.forName("de.blinkt.openvpn.core.OpenVPNThreadv3");
                        } catch (ClassNotFoundException e) {
                            Log.e("STARTUP", "FATAL: OpenVPN3 bridge missing — flavour source set misconfigured. " + "VPN connections will silently fail. See SKELETON_RELEASE_PLAN.md §1.", e);
                            try {
                                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("OpenVPN3 bridge missing despite BuildConfig.openvpn3=true", e));
                            } catch (Throwable ignored) {
                            }
                        } catch (Throwable t) {
                            Log.w("STARTUP", "ovpn3 preload failed: " + t.getMessage());
                        }
                    }
                });

            if (isMainProcess)
                StartupManager.enqueueSettledBlock(
                        "paywall-price-snapshot",
                        () -> initRegistry(this)
                );

            if (isMainProcess) {
                Context applicationContext = getApplicationContext();
                AppLog.log("bootstrap: ENTER (trigger=app-start, main process, flag=ON) \u2014 dispatching to IO");
                // Launches DeviceBootstrapJob with default start in DeviceRegistrar's coroutine
                // scope; onCreate does not wait for it.
                BuildersKt.launch(DeviceRegistrar.INSTANCE.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceBootstrapJob(applicationContext, null));
            }

            // Double-checked so the enforcer is only started once per process.
            if (isMainProcess) {
                // The flag is flipped inside the lock on PremiumEnforcer.INSTANCE, and only the
                // thread that flipped it launches the collector. The launch itself happens outside
                // the lock.
                boolean startEnforcer = false;
                if (!PremiumEnforcer.started) {
                    synchronized (PremiumEnforcer.INSTANCE) {
                        if (!PremiumEnforcer.started) {
                            PremiumEnforcer.started = true;
                            startEnforcer = true;
                        }
                    }
                }
                if (startEnforcer) {
                    Context enforcerContext = getApplicationContext();
                    BuildersKt.launch(PremiumEnforcer.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PremiumStatusCollector(enforcerContext, null));
                    Log.i("PremiumEnforcer", "Premium entitlement enforcer started");
                }
            }

            if (isMainProcess)
                registerActivityLifecycleCallbacks(new ActivityTracker());

            if (isMainProcess)
                StallWatchdog.start();

            if (isMainProcess)

                StartupManager.submitDelayed(
                        "baseline-profile-install",
                        StartPhase.AFTER_FIRST_FRAME,
                        4_000L,
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ProfileInstaller.writeProfile(getApplicationContext());
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                );

            // Refreshes the premium status on foreground when the cache is older than five minutes.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(LifecycleOwner owner) {
                if (PremiumStatusProvider.INSTANCE.cacheAgeMs() > 5 * 60_000L) {
                    PremiumStatusProvider.INSTANCE.refreshDebounced(PurchaseTrigger.FOREGROUND);
                }
            }
    });

            if (isMainProcess)
                AutoConnectStarter.installForegroundRestore(this);

        }
    }
}
