/*
 * The members and kinds of app.ui.click.VpnTask (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into VpnTask when what it uses comes in.
 */
package app.ui.click;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.util.Log;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;
import app.actions.DialogAction;
import app.device.DeviceIds;
import app.feedback.FeedbackSheetContext;
import app.killswitch.KillSwitch;
import app.killswitch.KillSwitchSettings;
import app.killswitch.KillSwitchState;
import app.launch.ActivityStarter;
import app.notices.MainThread;
import app.notices.NoticeDialogs;
import app.notices.NoticeState;
import app.prefs.PrefsStore;
import app.status.VpnService2;
import app.status.VpnStatus;
import app.support.VpnUtils;
import app.tasks.AndroidUtils;
import app.update.LaunchState;
import app.update.UpdateCheck;
import app.update.UpdateCta;
import premium.TextHelpers;
import de.blinkt.openvpn.core.AlwaysOnLaunchCheck;
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnDisconnectActivity;
import de.blinkt.openvpn.vpnservice.killswitch.LockdownWarmService;
import dj.e1;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class VpnTaskPending {

    // cases of: public final void run()
    public final void run() {
        switch (kind) {
            case 0: {
                Context context = this.context;
                try {
                    // The `package` scheme with this app's own package name points the settings
                    // screen at this app.
                    Uri fromParts = Uri.fromParts("package", context.getPackageName(), null);
                    Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", fromParts)
                            .addFlags(268435456);
                    ci.m_2.h("addFlags(...)", addFlags);
                    context.startActivity(addFlags);
                    return;
                } catch (Throwable e) {
                    o4_2.f(e);
                    return;
                }
            }
            case 1: {
                Context context = this.context;
                // The flag is read before the work so the `finally` block can clear it however the
                // check ends.
                AtomicBoolean resumeCheckRunning = UpdateCta.resumeCheckRunning;
                try {
                    ci.m_2.f(context);
                    UpdateCheck.check(context, "resume");
                    if (VpnUtils.isUpdateAvailable(context)) {
                        // The prompt is posted to the main handler because this task may run off
                        // the UI thread.
                        UpdateCta.mainHandler.post(new androidx.media3.ui.AppTaskRunnable(3));
                    }
                } catch (Throwable e) {
                    ci.m_2.i("msg", "resume check failed: " + e.getMessage());
                } finally {
                    // Cleared in `finally` so that a failed or throwing check never leaves the
                    // flag set, which lets a later resume start a new check.
                    resumeCheckRunning.set(false);
                }
                return;
            }
            case 2: {
                Context context = this.context;
                e1 state = LaunchState.state;
                try {
                    ci.m_2.f(context);
                    // `init` must come before `refresh`, and both run inside the same `try`, so a
                    // failure in `init` skips the refresh.
                    LaunchState.init(context);
                    LaunchState.refresh(context);
                    return;
                } catch (Throwable e) {
                    o4_2.f(e);
                    return;
                }
            }
            case 3: {
                Context context = this.context;
                ci.m_2.f(context);
                android.support.v4.media.session.AssortedHelpers.S(context);
                return;
            }
            case 4: {
                Context context = this.context;
                ci.m_2.f(context);
                i5.f_2.O(context);
                return;
            }
            case 7: {
                Context context = this.context;
                // The top activity is held only through a weak reference, so it may already be
                // collected or be gone.
                Reference activityRef = DeviceIds.topActivity;
                Activity activity = null;
                if (activityRef != null) {
                    Activity candidate = (Activity) activityRef.get();
                    // A finishing or destroyed activity cannot host a dialog, so such a candidate
                    // is treated the same as no activity.
                    if (candidate != null && !candidate.isFinishing() && !candidate.isDestroyed()) {
                        activity = candidate;
                    }
                }
                if (activity != null) {
                    NoticeDialogs.show(activity, new DialogAction(23));
                    return;
                } else {
                    // The timestamp is taken before the launch attempt, so the delayed check can
                    // measure time from the moment the start was tried.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    Object result;
                    try {
                        int stable = AlwaysOnDisconnectActivity.$stable;
                        ci.m_2.f(context);
                        context.startActivity(AndroidUtils.buildAlwaysOnIntent(context));
                        result = bi.n_2.a;
                    } catch (Throwable e) {
                        result = o4_2.f(e);
                    }
                    // `started` is false only when the start call threw. For example, a missing
                    // activity makes the result a `bi.h`, so false is passed on.
                    boolean started = !(result instanceof bi.h);
                    // The check is posted 800 ms later on the main handler with the start flag,
                    // the start timestamp and the context.
                    MainThread.handler.postDelayed(new AlwaysOnLaunchCheck(started, elapsedRealtime, context),
                            800L);
                    return;
                }
            }
            case 8: {
                Context context = this.context;
                e1 state = NoticeState.state;
                ci.m_2.f(context);
                NoticeState.refresh(context);
                return;
            }
            case 9: {
                Context context = this.context;
                int sdkInt = Build.VERSION.SDK_INT;
                // The whole locale-restore step runs only on API level 33 and above. `g.r_2.E` is
                // set either way.
                if (sdkInt >= 33) {
                    ComponentName componentName = new ComponentName(context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Enabling the component at the end of this block turns this check into a
                    // run-once guard. Once it reports the enabled state, later runs skip straight
                    // to setting `g.r_2.E`.
                    if (context.getPackageManager()
                            .getComponentEnabledSetting(componentName) != 1) {
                        q0.e_2 locales;
                        if (sdkInt >= 33) {
                            t.g_2 delegates = g.r_2.F;
                            delegates.getClass();
                            t.h iterator = new t.a_2(delegates);
                            Object localeManager = null;
                            // Walks the weakly held delegates and takes the locale service from
                            // the first one that is still alive and has a non-null `J` context.
                            // Collected delegates are skipped.
                            while (iterator.hasNext()) {
                                g.r_2 delegate = (g.r_2) ((WeakReference) iterator.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((g.c0_2) delegate).J;
                                if (delegateContext != null) {
                                    localeManager = delegateContext.getSystemService("locale");
                                    break;
                                }
                            }
                            // When no live delegate yields a service, the locales fall back to
                            // `q0.e_2.b`, which leads into the restore step below.
                            if (localeManager != null) {
                                LocaleList localeList = g.p_2.a(localeManager);
                                Object emptyLocales = q0.e_2.b;
                                locales = new q0.e_2(new q0.f_2(localeList));
                            } else {
                                locales = q0.e_2.b;
                            }
                        } else {
                            locales = g.r_2.B;
                            if (locales == null) {
                                locales = q0.e_2.b;
                            }
                        }
                        // Restore stored app locales into the framework when none are set yet
                        if (locales.a.a.isEmpty()) {
                            // The stored tags are applied only when the locale service exists. If
                            // `getSystemService` returns null, nothing is restored, but the
                            // component is still enabled below.
                            String storedTags = i0.c_2.b(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                g.p_2.b(systemService, g.o_2.a(storedTags));
                            }
                        }
                        // Enabling happens after any restore attempt, so an exception thrown
                        // earlier in this block leaves the component unchanged and the restore
                        // will be tried again on a later run.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set unconditionally, including below API level 33 and when the restore was
                // already done.
                g.r_2.E = true;
                return;
            }
            case 10: {
                Context context = this.context;
                Context appContext = KillSwitch.appContext;
                // The state is reset to idle before the scan, so the orphan path below starts from
                // a known state.
                KillSwitch.setState(KillSwitchState.IDLE);
                ci.m_2.f(context);
                Object result;
                try {
                    Object systemService = context.getSystemService("activity");
                    ActivityManager activityManager = null;
                    if (systemService instanceof ActivityManager) {
                        activityManager = (ActivityManager) systemService;
                    }
                    boolean found = false;
                    if (activityManager != null) {
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        if (runningAppProcesses != null) {
                            Iterable<ActivityManager.RunningAppProcessInfo> processes =
                                    runningAppProcesses;
                            // A null or empty process list leaves `found` false, and no kill
                            // switch is installed.
                            if (!((processes instanceof Collection) && ((Collection) processes)
                                    .isEmpty())) {
                                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        String processName = iterator.next().processName;
                                        ci.m_2.h("processName", processName);
                                        // The scan stops at the first process name that `yi.t_2.H`
                                        // matches against `:lockdown`.
                                        if (yi.t_2.H(processName, ":lockdown")) {
                                            found = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    result = Boolean.valueOf(found);
                } catch (Throwable e) {
                    result = o4_2.f(e);
                }
                // A failed lookup (a `bi.h` result) counts as false, so an error in the process
                // scan never triggers an install.
                if (((Boolean) (result instanceof bi.h ? Boolean.FALSE : result)).booleanValue()) {
                    KillSwitch.orphanDetected = true;
                    // The install is called with the orphan flag already set, so the install sees
                    // the orphan state.
                    KillSwitch.install("install \u2014 orphan from previous process");
                    return;
                }
                return;
            }
            case 11: {
                Context context = this.context;
                ci.m_2.f(context);
                // Always uses the application context's preferences, so the same file is read
                // whatever context the task was built with.
                SharedPreferences sharedPreferences = context.getApplicationContext()
                        .getSharedPreferences("kill_switch_prefs", 0);
                Object result;
                try {
                    KillSwitchSettings killSwitchSettings = KillSwitchSettings.DEFAULT;
                    KillSwitchSettings defaultSettings = KillSwitchSettings.DEFAULT;
                    // Missing keys fall back to the values in `KillSwitchSettings.DEFAULT`.
                    result = new KillSwitchSettings(sharedPreferences.getBoolean("enabled", defaultSettings.enabled),
                            sharedPreferences.getBoolean("unexpected_only", defaultSettings.unexpectedOnly));
                } catch (Throwable e) {
                    result = o4_2.f(e);
                }
                KillSwitchSettings fallbackSettings = KillSwitchSettings.DEFAULT;
                // If reading the preferences threw, the defaults are used. When the default has
                // `enabled` off, nothing below runs.
                KillSwitchSettings settings = (KillSwitchSettings) (result instanceof bi.h ? fallbackSettings : result);
                if (settings.enabled) {
                    boolean unexpectedOnly = settings.unexpectedOnly;
                    KillSwitchSettings unusedDefault = KillSwitchSettings.DEFAULT;
                    // Only `enabled` is turned off. The user's `unexpected_only` choice is written
                    // back unchanged so it survives sign-out. `apply()` writes asynchronously.
                    sharedPreferences.edit().putBoolean("enabled", false).putBoolean("unexpected_only", unexpectedOnly)
                            .apply();
                    // The state is logged before the changes below, so the message shows the state
                    // at sign-out time.
                    ci.m_2.i("msg", "sign-out: kill switch turned off (state=" + KillSwitch.state + ")");
                    // With no watcher installed, only the stored preference changes. The
                    // uninstall, the service stop and the state update all need an active watcher.
                    if (KillSwitch.watcher != null) {
                        KillSwitch.enabled = false;
                        KillSwitch.uninstall("sign-out");
                        Context appContext = KillSwitch.appContext;
                        if (appContext != null) {
                            try {
                                // Any error while stopping the warm service goes to `o4_2.f`, so
                                // the state update below still runs.
                                appContext.stopService(new Intent(appContext, LockdownWarmService.class));
                            } catch (Throwable e) {
                                o4_2.f(e);
                            }
                        }
                        VpnStatus vpnStatus = VpnService2.status;
                        // After uninstalling, the state is set from the live VPN connection:
                        // `ARMED` while connected, otherwise `IDLE`.
                        KillSwitch.setState(VpnService2.isConnected() ? KillSwitchState.ARMED : KillSwitchState.IDLE);
                        return;
                    }
                    return;
                }
                return;
            }
            case 12: {
                Context context = this.context;
                Intent batterySettings = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                Intent data = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(
                        Uri.parse("package:" + context.getPackageName()));
                // The battery-optimization list is tried first and the app details screen second.
                // The error is logged only when both start attempts return false.
                if (!ActivityStarter.tryStart(context, batterySettings) && !ActivityStarter.tryStart(context, data)) {
                    Log.e("BatteryOptimization", "No battery-optimization settings screen could be opened");
                    return;
                }
                return;
            }
            case 14: {
                Context context = this.context;
                Object result;
                try {
                    FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
                    ci.m_2.f(context);
                    FeedbackPlace feedbackPlace = FeedbackPlace.FIRST_CONNECT_FAILED;
                    String reason = TextHelpers.buildVpnLabel("vpn_permission_refused", null);
                    // The first-connect-failed prompt is scheduled 4000 ms later. It uses a sheet
                    // context whose reason comes from the `vpn_permission_refused` label.
                    FeedbackManager.showDelayed(context, feedbackPlace, 4000L, new FeedbackSheetContext(6, reason, null), null,
                            16);
                    result = bi.n_2.a;
                } catch (Throwable e) {
                    result = o4_2.f(e);
                }
                Throwable failure = bi.i_2.a(result);
                if (failure != null) {
                    ci.m_2.i("msg", "churn: ".concat(failure.getClass().getSimpleName()));
                    return;
                }
                return;
            }
            case 15: {
                Context context = this.context;
                Object result;
                try {
                    FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
                    ci.m_2.f(context);
                    // Clears the stored churn state. Any failure is logged with only its
                    // exception's simple class name.
                    feedbackManager.churnState(context).clear();
                    result = bi.n_2.a;
                } catch (Throwable e) {
                    result = o4_2.f(e);
                }
                Throwable failure = bi.i_2.a(result);
                if (failure != null) {
                    ci.m_2.i("msg", "churn: ".concat(failure.getClass().getSimpleName()));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Always builds task 0, which opens this app's details screen in system settings. The
     * callbacks argument is not stored.
     */
    public VpnTask(FeedbackSheetCallbacks feedbackSheetCallbacks, Context context) {
        taskId = 0;
        this.context = context;
    }

}
