/*
 * Runnable that performs one of several app-level jobs, chosen by an integer kind, each needing
 * only a Context. Jobs include opening this app's settings page, an update check on resume,
 * refreshing the update badge, and writing the startup profile on a background thread. Others load
 * always-on state, stop a leftover lockdown process, and turn the kill switch off on sign-out.
 * Several jobs catch their own failures so they do not throw out of run, and kinds with no case
 * return without doing anything.
 */
package app.attach;
import app.support3.AppHelpers;
import android.content.SharedPreferences;
import androidx.profileinstaller.ProfileInstaller;
import de.blinkt.openvpn.vpnservice.killswitch.LockdownWarmService;
import killswitch.KillSwitchConfig;
import vpn.state.VpnConnectionState;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;




import app.update.UpdateBadge;
import app.update.AppUpdateNotifier;
import app.update.UpdateActivityTracker;
import app.support2.AppUtils;
import androidx.media3.ui.AppTaskRunnable;
import java.util.concurrent.atomic.AtomicBoolean;
import app.alwayson.AlwaysOnStateStore;
import killswitch.KillSwitchController;
import killswitch.KillSwitchState;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.text.StringsKt;

public final class StartupTask implements Runnable {
    public final int kind;
    /**
     * Holds whatever context the caller passes; case 11 switches to its application context before
     * reading preferences.
     */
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
                    // Opens the system app-details screen for a package: URI built from the app's
                    // own package name. A launch failure, such as no activity to handle it, is
                    // dropped.
                    Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null)).addFlags(268435456);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addFlags, "addFlags(...)");
                    context.startActivity(addFlags);
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
                return;
            case 3:
                Context context1 = this.val$appContext;
                // checkInFlight is read up front so that the finally below can clear it whatever
                // happens.
                AtomicBoolean atomicBoolean = UpdateActivityTracker.checkInFlight;
                try {
                    try {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(context1);
                        // checkThrottled gets the "resume" tag. If a release is already stored,
                        // AppTaskRunnable(4) is then posted on the main handler, so it runs on the
                        // main thread.
                        AppUpdateNotifier.checkThrottled(context1, "resume");
                        if (AppUtils.hasStoredRelease(context1)) {
                            UpdateActivityTracker.mainHandler.post(new AppTaskRunnable(4));
                        }
                    } catch (Throwable th2) {
                        // A failed check only builds a message string; nothing is rethrown.
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("resume check failed: " + th2.getMessage(), "msg");
                    }
                } finally {
                    // Clearing the flag in finally lets a later resume start another check even
                    // when this one threw.
                    atomicBoolean.set(false);
                }
                return;
            case 4:
                Context context2 = this.val$appContext;
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = UpdateBadge.badgeVisibleState;
                try {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(context2);
                    // The badge is refreshed before it is marked seen; a failure in either step is
                    // swallowed.
                    UpdateBadge.refreshBadge(context2);
                    UpdateBadge.markBadgeSeen(context2);
                    return;
                } catch (Throwable th3) {
                    kotlin.ResultKt.createFailure(th3);
                    return;
                }
            case 5:
                Context context3 = this.val$appContext;
                // Core size 0, at most 1 thread, no keep-alive. The executor still starts one
                // worker, because it has none, and runs kind 6 on it. The thread ends once idle,
                // so writing the profile never blocks the caller.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(context3, 6));
                return;
            case 6:
                // Reached on the executor's thread when started through kind 5.
                ProfileInstaller.writeProfile(this.val$appContext);
                return;
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.val$appContext);
                AlwaysOnStateStore.load(this.val$appContext);
                return;
            case 10:
                Context context7 = this.val$appContext;
                Context appContext = KillSwitchController.appContext;
                // The kill switch is reset to IDLE before the scan, whatever the scan finds.
                KillSwitchController.setState(KillSwitchState.IDLE);
                kotlin.jvm.internal.Intrinsics.checkNotNull(context7);
                try {
                    boolean found = false;
                    Object systemService2 = context7.getSystemService("activity");
                    if (systemService2 instanceof ActivityManager) {
                        ActivityManager activityManager = (ActivityManager) systemService2;
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        // A null process list, an empty one, or a service that is not an
                        // ActivityManager all leave found false.
                        if (runningAppProcesses != null) {
                            Iterable iterable = (Iterable) runningAppProcesses;
                            if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                                Iterator it = iterable.iterator();
                                while (it.hasNext()) {
                                    String str4 = ((ActivityManager.RunningAppProcessInfo) it.next()).processName;
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str4, "processName");
                                    // Case-sensitive suffix match: "app:lockdown" matches, while
                                    // "app:lockdown2" and "app:Lockdown" do not.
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
                // A failure during the scan counts as no lockdown process found.
                if (a instanceof Result.Failure) {
                    a = bool;
                }
                if (((Boolean) a).booleanValue()) {
                    // When such a process exists, initialized is set before stopLockdown is
                    // called.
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
                    // Missing keys fall back to the DEFAULT values for enabled and
                    // unexpected_only.
                    a = new KillSwitchConfig(sharedPreferences.getBoolean("enabled", killSwitchConfig.enabled), sharedPreferences.getBoolean("unexpected_only", killSwitchConfig.blockOnUnexpectedDropOnly));
                } catch (Throwable th6) {
                    a = kotlin.ResultKt.createFailure(th6);
                }
                // An error while reading preferences also yields DEFAULT.
                if (a instanceof Result.Failure) {
                    a = KillSwitchConfig.DEFAULT;
                }
                // Only an enabled switch is turned off; a disabled one leaves the preferences and
                // the controller state untouched.
                if (((KillSwitchConfig) a).enabled) {
                    boolean unexpectedOnly = ((KillSwitchConfig) a).blockOnUnexpectedDropOnly;
                    KillSwitchConfig killSwitchConfig2 = KillSwitchConfig.DEFAULT;
                    // Writes enabled as false and leaves the current unexpected_only value
                    // unchanged.
                    sharedPreferences.edit().putBoolean("enabled", false).putBoolean("unexpected_only", unexpectedOnly).apply();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("sign-out: kill switch turned off (state=" + KillSwitchController.state + ")", "msg");
                    // Controller teardown runs only when a handler exists; without one, only the
                    // preferences change.
                    if (KillSwitchController.handler != null) {
                        // engagePending is cleared before disengage, then the warm service is
                        // stopped; a failure to stop it is swallowed.
                        KillSwitchController.engagePending = false;
                        KillSwitchController.disengage("sign-out");
                        Context context9 = KillSwitchController.appContext;
                        if (context9 != null) {
                            try {
                                context9.stopService(new Intent(context9, (Class<?>) LockdownWarmService.class));
                            } catch (Throwable th7) {
                                kotlin.ResultKt.createFailure(th7);
                            }
                        }
                        // Ends ARMED if the VPN is connected at this moment, otherwise IDLE.
                        KillSwitchController.setState(VpnConnectionState.isConnected() ? KillSwitchState.ARMED : KillSwitchState.IDLE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.val$appContext);
                android.support.v4.media.session.AssortedHelpers.S(this.val$appContext);
                return;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.val$appContext);
                AppHelpers.scheduleAffiliatePromoAlarm(this.val$appContext);
                return;
        }
    }

    /**
     * Always kind 0, which opens the app-details settings for the given context.
     */
    public StartupTask(AttachmentPicker attachmentPicker, Context context) {
        this.kind = 0;
        this.val$appContext = context;
    }
}
