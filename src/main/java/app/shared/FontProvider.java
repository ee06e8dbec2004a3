/*
 * Fetches a downloadable typeface for a font family in the background, and keeps the fallback font
 * whenever no usable provider is found. requestFont looks up the family's query in FontPreferences
 * and skips families already cached or already pending. It builds a FontRequest only when the
 * provider package is a system app whose signing certificates can be read. The request is then
 * handed to FontsContractCompat on one shared worker thread. The volatile statics are shared with
 * FontLoadCallback. pendingFamilyId is set here just before the fetch and cleared here only if the
 * request call throws.
 */
package app.shared;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.provider.FontRequest;

import util.AppLog;
import androidx.core.provider.FontsContractCompat;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FontProvider {

    /**
     * Created on first use: a single daemon HandlerThread named font-fetch. Every fetch runs on
     * its Handler one at a time, and the thread doesn't keep the process alive.
     */
    public static final Lazy workerHandler;

    public static volatile Typeface cachedTypeface;

    public static volatile String lastFamilyId;

    /**
     * Holds the family id from just before a fetch is handed off. While it matches, repeated
     * requests for that family return immediately.
     */
    public static volatile String pendingFamilyId;

    static {
        workerHandler = LazyKt.lazy(() -> { android.os.HandlerThread thread = new android.os.HandlerThread("font-fetch"); thread.setDaemon(true); thread.start(); return new Handler(thread.getLooper()); });
    }

    public static void requestFont(final Context context, final String familyId, final Function0 onFontLoaded) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(familyId, "familyId");
        List families = FontPreferences.fontFamilies;
        String query = FontPreferences.findFamily(familyId).googleQuery;
        // A family without a query has nothing to download.
        if (query == null) {
            return;
        }
        // Both conditions must hold. A cached typeface belonging to a different family doesn't
        // block the fetch.
        if (Intrinsics.areEqual(lastFamilyId, familyId) && cachedTypeface != null) {
            return;
        }
        // Skips a second request for a family whose fetch is already in flight.
        if (Intrinsics.areEqual(pendingFamilyId, familyId)) {
            return;
        }

        FontRequest request = null;
        try {
            PackageManager pm = context.getPackageManager();
            // With flags 0 this returns null when no app provides the authority. The package-name
            // check that follows rejects a provider from any other package.
            ProviderInfo provider = pm.resolveContentProvider(
                "com.google.android.gms.fonts", 0);
            if (provider != null
                    && Intrinsics.areEqual(provider.packageName, "com.google.android.gms")) {
                ApplicationInfo gms = pm.getApplicationInfo(provider.packageName, 0);
                Intrinsics.checkNotNullExpressionValue(gms, "getApplicationInfo(...)");
                // Only a system-installed (or updated system) GMS is trusted as font provider.
                if ((gms.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    String packageName = provider.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                    List<byte[]> sigs = readSignatures(pm, packageName);
                    // The list is empty when no certificates exist or when readSignatures hit any
                    // error. In that case request stays null and the fallback path below is taken.
                    if (!sigs.isEmpty()) {
                        request = new FontRequest(
                            "com.google.android.gms.fonts",
                            "com.google.android.gms",
                            query,
                            CollectionsKt.listOf(sigs));
                    }
                }
            }
        } catch (Throwable t) {
            { Diagnostics.logMessage("provider resolution failed: " + t.getMessage()); };
            // Any exception during provider lookup ends in the same fallback as a missing
            // provider.
            request = null;
        }
        if (request == null) {
            { Diagnostics.logMessage(
                    "provider unavailable (no system GMS font provider) \u2014 keeping fallback for " + familyId); };
            return;
        }

        // Marked before the call, so another requestFont for the same family that arrives during
        // the fetch is dropped by the check above.
        pendingFamilyId = familyId;
        { Diagnostics.logMessage(
                "requesting '" + query + "' for family=" + familyId); };

        try {
            Context appContext = context.getApplicationContext();
            FontLoadCallback callback = new FontLoadCallback(familyId, query, onFontLoaded);

            Handler worker = (Handler) workerHandler.getValue();
            Looper myLooper = Looper.myLooper();
            // A plain new Handler() needs a Looper on the current thread, so a thread without one
            // falls back to the main looper.
            Handler callbackHandler = myLooper == null
                ? new Handler(Looper.getMainLooper())
                : new Handler();
            Context fetchContext = appContext.getApplicationContext();
            Object[] requestsArray = new Object[] { request };
            ArrayList requests = new ArrayList(1);
            Object firstRequest = requestsArray[0];
            Objects.requireNonNull(firstRequest);
            requests.add(firstRequest);
            // The query runs on the worker handler, and its outcome goes to callback, which
            // carries the family id, the query and onFontLoaded.
            FontsContractCompat.requestFont(fetchContext, request, callback, worker);
        } catch (Throwable t) {
            // Clearing the pending mark lets a later call for the same family try again.
            pendingFamilyId = null;
            { Diagnostics.logMessage(
                    AppLog.concat("requestFont threw for family=", familyId, ": ",
                            t.getMessage(), " \u2014 keeping fallback")); };
        }
    }

    /**
     * Returns the raw certificate bytes of a package. It returns an empty list when there is no
     * signing info or when any step throws.
     */
    public static List<byte[]> readSignatures(PackageManager pm, String packageName) {
        try {
            SigningInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            Signature[] sigs;
            if (info == null) {
                sigs = new Signature[0];
            } else if (info.hasMultipleSigners()) {
                sigs = info.getApkContentsSigners();
            } else {
                sigs = info.getSigningCertificateHistory();
            }
            Intrinsics.checkNotNull(sigs);
            ArrayList out = new ArrayList(sigs.length);
            for (Signature sig : sigs) {
                out.add(sig.toByteArray());
            }
            return out;
        } catch (Throwable t) {
            { Diagnostics.logMessage(
                    "signature read failed for " + packageName + ": " + t.getMessage()); };
            return CollectionsKt.emptyList();
        }
    }
}
