/*
 * Turns a list of ApplicationInfo into LoadedAppInfo entries for the split-tunnel app list, each
 * holding the package name, a display label and a system flag. It runs as a coroutine body: invoke
 * calls create to build a fresh instance bound to the continuation, then invokeSuspend does all
 * the work in one pass without suspending. Already-selected system apps are flagged as user apps,
 * so AppFilterPredicate keeps them visible even when system apps are hidden. A failed label lookup
 * falls back to the package name, so one bad entry does not abort the list.
 */
package de.blinkt.openvpn.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.recycler.SplitTunnelAppInfo;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AppListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final List apps;
    /**
     * Package names the user has already chosen; only contains is used, to clear the system flag
     * for chosen system apps.
     */
    public final Set selectedPackages;
    public final PackageManager packageManager;

    public AppListLoader(List list, Set set, PackageManager packageManager, Continuation continuation) {
        super(2, continuation);
        this.apps = list;
        this.selectedPackages = set;
        this.packageManager = packageManager;
    }

    /**
     * Copies the captured list, set and manager into a new instance and keeps the scope argument,
     * so each run starts from its own state.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Set set = this.selectedPackages;
        PackageManager packageManager = this.packageManager;
        AppListLoader appListLoader = new AppListLoader(this.apps, set, packageManager, continuation);
        appListLoader.scope = obj;
        return appListLoader;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AppListLoader) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value is a failed Result; with the Unit that invoke passes, it
        // does nothing.
        ResultKt.throwOnFailure(result);
        Iterable iterable = (Iterable) this.apps;
        PackageManager manager = this.packageManager;
        // Presizes to the source size when apps is a Collection, otherwise to 10.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ApplicationInfo app : (Iterable<ApplicationInfo>) iterable) {
            boolean isSystem;
            // 0x81 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP; selected system apps are treated as user apps.
            if ((app.flags & 0x81) != 0) {
                String packageName = app.packageName;
                isSystem = !this.selectedPackages.contains(packageName);
            } else {
                isSystem = false;
            }
            String packageName = app.packageName;
            Object label;
            // Any Throwable from the label lookup is captured as a failure value instead of
            // propagating.
            try {
                label = manager.getApplicationLabel(app).toString();
            } catch (Throwable e) {
                label = ResultKt.createFailure(e);
            }
            String fallbackName = app.packageName;
            // Example: if getApplicationLabel throws for package "a.b.c", the displayName becomes
            // "a.b.c".
            if (label instanceof Failure) {
                label = fallbackName;
            }
            String displayName = (String) label;
            SplitTunnelAppInfo appEntry = new SplitTunnelAppInfo(packageName, displayName);
            list.add(new LoadedAppInfo(appEntry, isSystem));
        }
        // Entries come back in the same order as the input list.
        return list;
    }
}
