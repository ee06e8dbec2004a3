// ICSOpenVPNApplication's lines that wait on classes still left out of the build or missing (the
// native crash reporter, the map asset cache, the usage tracker, the
// grid sampler's init, the alarms, the always-on decider). This file is on left-out.txt; each piece goes back
// at the place named when its classes come in.

// Imports
import app.dispatch.GridSampler;
import app.shared.NativeCrashReporter;
import app.alwayson.AlwaysOnDecider;
import app.support3.AppHelpers;
import map.MapAssetCache;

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


// onCreate, after the deferred-startup-init thread (map.MapAssetCache)
        if (isMainProcess) {
            StartupManager.enqueueSettledBlock(
                    "map-preload",
                    () -> {
                        try {
                            Context mapCtx = ICSOpenVPNApplication.this.getApplicationContext();
                            // The night flag comes from the application configuration at the time
                            // the block runs.
                            MapAssetCache.getMapPicture(mapCtx,
                                    (mapCtx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                                            == Configuration.UI_MODE_NIGHT_YES);
                            // The preview bitmap is also cached unless the flag is exactly
                            // "control". With the flag unset, the default "variantA" leads to
                            // loading it.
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


// app-trackers-init, after ConnectionAnalytics.INSTANCE.init (GridSampler.init: missing)
                            GridSampler.init(ICSOpenVPNApplication.this);

// app-trackers-init, after KillSwitchController.init (AlwaysOnDecider: missing)
                            AlwaysOnDecider.apply(ICSOpenVPNApplication.this);



