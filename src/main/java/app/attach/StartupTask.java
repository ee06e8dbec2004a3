package app.attach;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.ui.g0_2;

import com.google.android.gms.internal.measurement.e4_2;

import de.blinkt.openvpn.core.DisconnectLaunchCheck;
import de.blinkt.openvpn.vpnservice.killswitch.LockdownWarmService;

import app.singletons.SharedInstanceFactory;
import bj.NotificationUpdater;
import d4.InlineExecutor;
import app.update.AppUpdateNotifier;
import app.update.UpdateActivityTracker;
import app.update.UpdateBadge;
import e4.ProfileWriter;
import app.alwayson.AlwaysOnDialog;
import app.alwayson.AlwaysOnNotifier;
import app.alwayson.AlwaysOnStateStore;
import g.LocaleListCalls;
import g.LocaleManagerCalls;
import g.ThemeDelegateImpl;
import g.ThemeSettings;
import i0.LocaleStorage;
import app.support2.AppUtils;
import killswitch.KillSwitchConfig;
import killswitch.KillSwitchController;
import killswitch.KillSwitchState;
import q0.LocaleListWrapper;
import q0.PlatformLocaleList;
import t.CompactSet;
import t.CompactSetIterator;
import t.IndexIterator;
import vpn.state.VpnConnectionState;
import app.support3.AppHelpers;
import pelnevik.SettingsOpener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Result;
import kotlin.text.StringsKt;

/**
 * Small startup and settings jobs chosen by kind. Most of them catch their own failures so run()
 * does not throw.
 */
public final class StartupTask implements Runnable {
    public final int kind;
    public final Context val$appContext;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.val$appContext = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object a;
        switch (this.kind) {
            case 0:
                Context context = this.val$appContext;
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may be an application
                    // context rather than an Activity. A failed launch is swallowed.
                    Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null)).addFlags(268435456);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
                    context.startActivity(addFlags);
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.val$appContext);
                android.support.v4.media.session.b_2.S(this.val$appContext);
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.val$appContext);
                AppHelpers.scheduleAffiliatePromoAlarm(this.val$appContext);
                return;
            case 3:
                Context context1 = this.val$appContext;
                AtomicBoolean atomicBoolean = UpdateActivityTracker.checkInFlight;
                try {
                    try {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(context1);
                        AppUpdateNotifier.checkThrottled(context1, "resume");
                        if (AppUtils.isUpdateSupported(context1)) {
                            UpdateActivityTracker.mainHandler.post(new g0_2(4));
                        }
                    } catch (Throwable th2) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("resume check failed: " + th2.getMessage(), "msg");
                    }
                } finally {
                    // Clears the in-flight flag even when the check throws; otherwise later
                    // resumes would never check again.
                    atomicBoolean.set(false);
                }
                return;
            case 4:
                Context context2 = this.val$appContext;
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = UpdateBadge.badgeVisibleState;
                try {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(context2);
                    UpdateBadge.refreshBadge(context2);
                    UpdateBadge.markBadgeSeen(context2);
                    return;
                } catch (Throwable th3) {
                    kotlin.ResultKt.createFailure(th3);
                    return;
                }
            case 5:
                Context context3 = this.val$appContext;
                // At most one worker thread. With zero core threads and zero keep-alive, the
                // thread ends once it is idle, so nothing is left running after the profile write.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(context3, 6));
                return;
            case 6:
                // Kind 6 is only started from kind 5, off the calling thread.
                ProfileWriter.writeProfile(this.val$appContext, new InlineExecutor(0), ProfileWriter.defaultCallback, false);
                return;
            case 7:
                Context context4 = this.val$appContext;
                Activity activity = null;
                Reference reference = e4_2.c;
                if (reference != null) {
                    Activity current = (Activity) reference.get();
                    // An Activity that is finishing or destroyed cannot host a dialog, so it
                    // counts as none.
                    if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                        activity = current;
                    }
                }
                if (activity != null) {
                    AlwaysOnDialog.show2(activity, new SharedInstanceFactory(24));
                    return;
                }
                // Taken before the launch attempt so the delayed check can measure the time since
                // it.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                try {
                    Context context5 = context4;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(context5);
                    Intent disconnectIntent = NotificationUpdater.buildIntent(context5);
                    context5.startActivity(disconnectIntent);
                    a = kotlin.Unit.INSTANCE;
                } catch (Throwable th4) {
                    a = kotlin.ResultKt.createFailure(th4);
                }
                // True only if startActivity did not throw. This says nothing about whether the
                // screen actually appeared.
                boolean z = !(a instanceof Result.Failure);
                // The launch outcome is handed on 800 ms later on the main handler.
                AlwaysOnNotifier.mainHandler.postDelayed(new DisconnectLaunchCheck(z, elapsedRealtime, context4), 800L);
                return;
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.val$appContext);
                AlwaysOnStateStore.load(this.val$appContext);
                return;
            case 9:
                Context context6 = this.val$appContext;
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 33 there is no platform app locale to sync, so the job is marked done.
                if (sdkInt < 33) {
                    ThemeSettings.localesSynced = true;
                    return;
                }
                ComponentName componentName = new ComponentName(context6, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                // The holder component is enabled only after a sync, so an enabled state means the
                // sync already ran.
                if (context6.getPackageManager().getComponentEnabledSetting(componentName) == 1) {
                    ThemeSettings.localesSynced = true;
                    return;
                }
                LocaleListWrapper f;
                if (sdkInt >= 33) {
                    // Take the locale service from the first delegate that still has a context
                    Object localeManager = null;
                    CompactSet delegates = ThemeSettings.activeDelegates;
                    IndexIterator iterator = new CompactSetIterator(delegates);
                    while (iterator.hasNext()) {
                        ThemeSettings delegate = (ThemeSettings) ((WeakReference) iterator.next()).get();
                        if (delegate == null) {
                            continue;
                        }
                        Context delegateContext = ((ThemeDelegateImpl) delegate).context;
                        if (delegateContext != null) {
                            localeManager = delegateContext.getSystemService("locale");
                            break;
                        }
                    }
                    if (localeManager != null) {
                        LocaleList localeList = LocaleManagerCalls.getApplicationLocales(localeManager);
                        Object emptyLocales = LocaleListWrapper.EMPTY;
                        f = new LocaleListWrapper(new PlatformLocaleList(localeList));
                    } else {
                        f = LocaleListWrapper.EMPTY;
                    }
                } else {
                    f = ThemeSettings.storedLocales;
                    if (f == null) {
                        f = LocaleListWrapper.EMPTY;
                    }
                }
                // Restores stored language tags only when the platform reports no app locales, so
                // a locale set through the system is never overwritten.
                if (f.impl.list.isEmpty()) {
                    String b = LocaleStorage.readLocales(context6);
                    Object systemService = context6.getSystemService("locale");
                    if (systemService != null) {
                        LocaleManagerCalls.setApplicationLocales(systemService, LocaleListCalls.forLanguageTags(b));
                    }
                }
                // Enabling the holder component marks the sync as done for later launches. The
                // flag value 1 is DONT_KILL_APP, which keeps the process alive.
                context6.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                ThemeSettings.localesSynced = true;
                return;
            case 10:
                Context context7 = this.val$appContext;
                Context appContext = KillSwitchController.appContext;
                // The state is reset before the lookup, so it is IDLE even if the lookup fails.
                KillSwitchController.setState(KillSwitchState.IDLE);
                kotlin.jvm.internal.Intrinsics.checkNotNull(context7);
                try {
                    boolean found = false;
                    Object systemService2 = context7.getSystemService("activity");
                    if (systemService2 instanceof ActivityManager) {
                        ActivityManager activityManager = (ActivityManager) systemService2;
                        // May be null; that case counts as no lockdown process.
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        if (runningAppProcesses != null) {
                            Iterable iterable = (Iterable) runningAppProcesses;
                            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                                Iterator it = iterable.iterator();
                                while (it.hasNext()) {
                                    String str4 = ((ActivityManager.RunningAppProcessInfo) it.next()).processName;
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str4, "processName");
                                    // A process ending in ":lockdown" is left from an earlier run
                                    // and is stopped below.
                                    if (StringsKt.endsWith(str4, ":lockdown", false)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    a = Boolean.valueOf(found);
                } catch (Throwable th5) {
                    a = kotlin.ResultKt.createFailure(th5);
                }
                Boolean bool = Boolean.FALSE;
                // A failed lookup counts as "not found", so a lookup error never stops lockdown.
                if (a instanceof Result.Failure) {
                    a = bool;
                }
                if (((Boolean) a).booleanValue()) {
                    KillSwitchController.initialized = true;
                    KillSwitchController.stopLockdown("install — orphan from previous process");
                    return;
                }
                return;
            case 11:
                Context context8 = this.val$appContext;
                kotlin.jvm.internal.Intrinsics.checkNotNull(context8);
                Context applicationContext = context8.getApplicationContext();
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("kill_switch_prefs", 0);
                KillSwitchConfig killSwitchConfig = KillSwitchConfig.DEFAULT;
                try {
                    a = new KillSwitchConfig(sharedPreferences.getBoolean("enabled", killSwitchConfig.enabled), sharedPreferences.getBoolean("unexpected_only", killSwitchConfig.unexpectedOnly));
                } catch (Throwable th6) {
                    a = kotlin.ResultKt.createFailure(th6);
                }
                // Preferences that cannot be read fall back to the defaults.
                if (a instanceof Result.Failure) {
                    a = KillSwitchConfig.DEFAULT;
                }
                if (((KillSwitchConfig) a).enabled) {
                    boolean unexpectedOnly = ((KillSwitchConfig) a).unexpectedOnly;
                    KillSwitchConfig killSwitchConfig2 = KillSwitchConfig.DEFAULT;
                    // Only "enabled" is switched off; "unexpected_only" is written back unchanged.
                    sharedPreferences.edit().putBoolean("enabled", false).putBoolean("unexpected_only", unexpectedOnly).apply();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("sign-out: kill switch turned off (state=" + KillSwitchController.state + ")", "msg");
                    // A null handler means the controller was never set up, so only the stored
                    // setting changes.
                    if (KillSwitchController.handler != null) {
                        KillSwitchController.engagePending = false;
                        KillSwitchController.disengage("sign-out");
                        Context context9 = KillSwitchController.appContext;
                        if (context9 != null) {
                            try {
                                // Failing to stop the warm service is swallowed so the state
                                // update below still runs.
                                context9.stopService(new Intent(context9, (Class<?>) LockdownWarmService.class));
                            } catch (Throwable th7) {
                                kotlin.ResultKt.createFailure(th7);
                            }
                        }
                        // With the switch off, a live VPN connection leaves the controller ARMED
                        // and no connection leaves it IDLE.
                        KillSwitchController.setState(VpnConnectionState.isConnected() ? KillSwitchState.ARMED : KillSwitchState.IDLE);
                        return;
                    }
                    return;
                }
                return;
            default:
                Context context10 = this.val$appContext;
                // Tries the battery-optimization list first and falls back to this app's details
                // page. Both failing is only logged.
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                Intent intent1 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent1.setData(Uri.parse("package:" + context10.getPackageName()));
                if (!SettingsOpener.tryOpen(context10, intent) && !SettingsOpener.tryOpen(context10, intent1)) {
                    Log.e("BatteryOptimization", "No battery-optimization settings screen could be opened");
                }
                return;
        }
    }

    /**
     * The picker is not kept; this always builds a kind 0 task.
     */
    public StartupTask(AttachmentPicker attachmentPicker, Context context) {
        this.kind = 0;
        this.val$appContext = context;
    }
}
