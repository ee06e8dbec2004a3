/*
 * The members and kinds of app.attach.StartupTask (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into StartupTask when what it uses comes in.
 */
package app.attach;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.util.Log;
import com.google.android.gms.internal.measurement.e4_2;
import de.blinkt.openvpn.core.DisconnectLaunchCheck;
import app.singletons.SharedInstanceFactory;
import bj.NotificationUpdater;
import app.alwayson.AlwaysOnDialog;
import app.alwayson.AlwaysOnNotifier;
import g.LocaleListCalls;
import g.LocaleManagerCalls;
import g.ThemeDelegateImpl;
import g.ThemeSettings;
import i0.LocaleStorage;
import q0.LocaleListWrapper;
import q0.PlatformLocaleList;
import t.CompactSet;
import t.CompactSetIterator;
import t.IndexIterator;
import pelnevik.SettingsOpener;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds the run() cases that a StartupTask of a given kind carries out; each case reads the
 * application context from val$appContext.
 */
final class StartupTaskPending {

    // cases of: public final void run()
    public final void run() {
        // kind 7 shows AlwaysOnDialog or starts an activity, kind 9 syncs the stored app locales
        // with the platform, and any other kind opens battery-optimization settings.
        switch (kind) {
            case 7:
                Context context4 = this.val$appContext;
                Activity activity = null;
                // An activity is used only if the static reference still holds one that is neither
                // finishing nor destroyed; otherwise activity stays null and the code falls
                // through to the launch.
                Reference reference = e4_2.c;
                if (reference != null) {
                    Activity current = (Activity) reference.get();
                    if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                        activity = current;
                    }
                }
                if (activity != null) {
                    AlwaysOnDialog.show2(activity, new SharedInstanceFactory(24));
                    return;
                }
                // The timestamp is taken before startActivity and handed to the delayed check
                // together with the launch outcome.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Any throwable from building or starting the intent is caught and recorded as a
                // failed result, so it does not leave run().
                try {
                    Context context5 = context4;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(context5);
                    Intent disconnectIntent = NotificationUpdater.buildIntent(context5);
                    context5.startActivity(disconnectIntent);
                    a = kotlin.Unit.INSTANCE;
                } catch (Throwable th4) {
                    a = kotlin.ResultKt.createFailure(th4);
                }
                // z is true only when the launch did not throw; DisconnectLaunchCheck is posted on
                // the main handler 800 ms later.
                boolean z = !(a instanceof Result.Failure);
                AlwaysOnNotifier.mainHandler.postDelayed(new DisconnectLaunchCheck(z, elapsedRealtime, context4), 800L);
                return;
            case 9:
                Context context6 = this.val$appContext;
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 33 there is no platform locale manager, so the sync is marked done at
                // once.
                if (sdkInt < 33) {
                    ThemeSettings.localesSynced = true;
                    return;
                }
                ComponentName componentName = new ComponentName(context6, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                // State 1 (COMPONENT_ENABLED_STATE_ENABLED) means an earlier run already enabled
                // the holder component, so the work is skipped.
                if (context6.getPackageManager().getComponentEnabledSetting(componentName) == 1) {
                    ThemeSettings.localesSynced = true;
                    return;
                }
                LocaleListWrapper f;
                if (sdkInt >= 33) {
                    // Take the locale service from the first delegate that still has a context
                    Object localeManager = null;
                    // Entries whose delegate was collected, or whose context is null, are skipped;
                    // the first usable context supplies the locale service.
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
                    // With no live delegate context, the app locales count as empty, which leads
                    // to restoring the stored ones below.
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
                // Stored locale tags are pushed to the platform only when it reports no app
                // locales, so a list the platform already has is not overwritten.
                if (f.impl.list.isEmpty()) {
                    String b = LocaleStorage.readLocales(context6);
                    Object systemService = context6.getSystemService("locale");
                    if (systemService != null) {
                        LocaleManagerCalls.setApplicationLocales(systemService, LocaleListCalls.forLanguageTags(b));
                    }
                }
                // Enabling the component with flag 1 (DONT_KILL_APP) leaves the mark that the
                // check above looks for on later runs.
                context6.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                ThemeSettings.localesSynced = true;
                return;
            default:
                Context context10 = this.val$appContext;
                // The battery-optimization list is tried first; because of the short-circuit &&,
                // the app's details screen, addressed by a package: URI built from this app's
                // package name, is tried only when that fails.
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                Intent intent1 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent1.setData(Uri.parse("package:" + context10.getPackageName()));
                if (!SettingsOpener.tryOpen(context10, intent) && !SettingsOpener.tryOpen(context10, intent1)) {
                    Log.e("BatteryOptimization", "No battery-optimization settings screen could be opened");
                }
                return;
        }
    }

}
