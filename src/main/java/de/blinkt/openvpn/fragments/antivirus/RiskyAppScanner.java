/*
 * Builds a risk list of installed apps as a coroutine body. It lists the installed applications,
 * keeps non-system apps and updated system apps, and sums the RiskyPermissions weights of the
 * permissions each one requests. Apps with no weighted permission are dropped, and the rest become
 * AppAuditEntry objects sorted highest score first by RiskScoreComparator(0). Each PackageManager
 * call is wrapped, so a failure falls back to an empty list or to the package name and the scan
 * goes on.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RiskyAppScanner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public RiskyAppScanner(Context context, Continuation cont) {
        super(2, cont);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RiskyAppScanner risky = new RiskyAppScanner(this.context, continuation);
        return risky;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RiskyAppScanner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map<String, Integer> map = (Map<String, Integer>) RiskyPermissions.riskyPermissionWeights;
        Context context2 = this.context;
        // A null context throws NullPointerException here, before any package lookup is made.
        Intrinsics.checkNotNull(context2);
        PackageManager pm = context2.getPackageManager();
        // Any failure falls back to an empty list
        Object obj2;
        try {
            obj2 = pm.getInstalledApplications(128);
        } catch (Throwable e) {
            obj2 = ResultKt.createFailure(e);
        }
        final List apps = (List) (obj2 instanceof Result.Failure ? CollectionsKt.emptyList() : obj2);
        ArrayList collection = new ArrayList<>();
        for (ApplicationInfo appInfo : (List<ApplicationInfo>) apps) {
            int flags = appInfo.flags;
            // Skip system apps unless they were updated
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                Object packageInfo;
                try {
                    // A failure for one package only leaves that app with no permissions, so the
                    // app is skipped and the loop goes on to the next one.
                    String[] permissions = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    if (permissions != null) {
                        packageInfo = ArraysKt.toList(permissions);
                    } else {
                        packageInfo = CollectionsKt.emptyList();
                    }
                } catch (Throwable e) {
                    packageInfo = ResultKt.createFailure(e);
                }
                if (packageInfo instanceof Result.Failure) {
                    packageInfo = CollectionsKt.emptyList();
                }
                Iterable permissionList = (Iterable) (List) packageInfo;
                ArrayList simpleList = new ArrayList<>();
                // Keeps each requested permission that is a key of the weight map, in request
                // order; a permission listed twice is kept and counted twice.
                for (Object next : permissionList) {
                    String risky = (String) next;
                    if (map.keySet().contains(risky)) {
                        simpleList.add(next);
                    }
                }
                if (!simpleList.isEmpty()) {
                    int i = 0;
                    // Adds up the weights: an app requesting READ_SMS (4), CAMERA (3) and an
                    // unlisted permission scores 7.
                    for (int index = 0; index < simpleList.size(); index++) {
                        String key = (String) simpleList.get(index);
                        Integer value = map.get(key);
                        i += value != null ? value.intValue() : 0;
                    }
                    Object label;
                    try {
                        label = pm.getApplicationLabel(appInfo).toString();
                    } catch (Throwable e) {
                        label = ResultKt.createFailure(e);
                    }
                    String packageName = appInfo.packageName;
                    // When the label cannot be read, the package name is shown in its place.
                    if (label instanceof Result.Failure) {
                        label = packageName;
                    }
                    collection.add(new AppAuditEntry(packageName, (String) label, simpleList, i));
                }
            }
        }
        // sortedWith is stable, so apps with equal scores keep the order in which the package
        // manager returned them.
        return CollectionsKt.sortedWith(collection, new RiskScoreComparator(0));
    }
}
