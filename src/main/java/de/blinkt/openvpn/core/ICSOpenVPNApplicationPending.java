// ICSOpenVPNApplication's lines that wait on classes still left out of the build or missing (the
// native crash reporter, the usage tracker, the
// grid sampler's init, the alarms, the always-on decider). This file is on left-out.txt; each piece goes back
// at the place named when its classes come in.

// Imports
import app.dispatch.GridSampler;
import app.shared.NativeCrashReporter;
import app.alwayson.AlwaysOnDecider;
import app.support3.AppHelpers;

// Members, before scheduleRemoteConfigAlarms (app.shared.NativeCrashReporter)
    public static void runNativeCrashScan(ICSOpenVPNApplication app) {
        try {
            NativeCrashReporter.scan(app.getApplicationContext());
        } catch (Throwable t) {
            Log.w("ICSOpenVPNApplication", "Go native crash scan failed: " + t.getMessage());
        }
    }


// scheduleRemoteConfigAlarms, after RemoteConfigScheduler.scheduleAlarm (AppHelpers.scheduleAlarms is missing)
            AppHelpers.scheduleAlarms(app.getApplicationContext());


// onCreate, after secure-storage-warm
        // This waits 10 000 ms after the first frame, so the scan does not compete with the first
        // screen.
        if (isMainProcess)
            StartupManager.submitDelayed(
                    "go-native-crash-scan",
                    StartPhase.AFTER_FIRST_FRAME,
                    10_000L,
                    () -> runNativeCrashScan(this)
            );


// app-trackers-init, after ConnectionAnalytics.INSTANCE.init (GridSampler.init: missing)
                            GridSampler.init(ICSOpenVPNApplication.this);

// app-trackers-init, after KillSwitchController.init (AlwaysOnDecider: missing)
                            AlwaysOnDecider.apply(ICSOpenVPNApplication.this);



