/*
 * Fetches a font family's typeface through the system Google Play services font provider and
 * publishes it in shared static fields. requestFamily looks up the family's query and returns
 * early when that family is already loaded or in flight. It then checks that the provider package
 * is a system app with readable signing certificates, records pendingFamilyId and hands a single
 * request to the fetch path together with a FontRequestCallback. That callback moves the result
 * into currentTypeface and currentFamilyId. On every failure path the previous typeface stays in
 * place.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class FontLoader {
    /**
     * Shared with FontRequestCallback, which writes the typeface before the id; both fields are
     * volatile, so a reader that sees the new id also sees its typeface.
     */
    public static volatile Typeface currentTypeface;
    public static volatile String currentFamilyId;
    /**
     * Set just before dispatch and cleared by the callback or by a dispatch error. It blocks
     * duplicate requests and lets the callback ignore replies for a family no longer awaited.
     */
    public static volatile String pendingFamilyId;
    /**
     * Wraps ServiceFactory(0), whose invoke starts a daemon "font-fetch" HandlerThread and returns
     * a Handler on it; requestFamily reads it through getValue.
     */
    public static final bi.j_2 handlerLazy = new bi.j_2(new ServiceFactory(0));

    public static void requestFamily(Context context, String familyId, pi.a_2 supplier) {
        qi.k_2.h("context", context);
        qi.k_2.h("familyId", familyId);
        String googleQuery = FontThemeManager.findFamily(familyId).googleQuery;
        if (googleQuery == null) {
            return;
        }

        // A family counts as loaded only when its id is current and a typeface is set; a current
        // id with a null typeface falls through and is requested again.
        if (qi.k_2.b(currentFamilyId, familyId)) {
            if (currentTypeface != null) return;
        }
        if (qi.k_2.b(pendingFamilyId, familyId)) {
            return;
        }

        r0.c_2 fontRequest;
        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo provider = pm.resolveContentProvider("com.google.android.gms.fonts", 0);
            // Both the authority and the owning package must match, so another app claiming the
            // font authority is rejected.
            if (provider != null && qi.k_2.b(provider.packageName, "com.google.android.gms")) {
                ApplicationInfo appInfo = pm.getApplicationInfo(provider.packageName, 0);
                qi.k_2.g("getApplicationInfo(...)", appInfo);
                // Only trust the provider if it is a system app or an updated system app
                if ((appInfo.flags & 0x81) != 0) {
                    String packageName = provider.packageName;
                    qi.k_2.g("packageName", packageName);
                    List signatures = readSignatures(pm, packageName);
                    // An empty list, including the fallback readSignatures returns after an error,
                    // means no request is built.
                    if (!signatures.isEmpty()) {
                        fontRequest = new r0.c_2("com.google.android.gms.fonts", "com.google.android.gms", googleQuery, qi.k_2.x(signatures));
                    } else {
                        fontRequest = null;
                    }
                } else {
                    fontRequest = null;
                }
            } else {
                fontRequest = null;
            }
        } catch (Throwable e) {
            q6.d_2.j("provider resolution failed: ", e.getMessage(), "msg");
            fontRequest = null;
        }

        if (fontRequest == null) {
            qi.k_2.h("msg", "provider unavailable (no system GMS font provider) \u2014 keeping fallback for ".concat(familyId));
            return;
        }

        // Set before dispatch so that a repeat call for this family returns early, and so that
        // FontRequestCallback.J accepts the reply.
        pendingFamilyId = familyId;
        qi.k_2.h("msg", "requesting '" + googleQuery + "' for family=" + familyId);
        try {
            Context applicationContext = context.getApplicationContext();
            FontRequestCallback callback = new FontRequestCallback(familyId, googleQuery, supplier);
            Handler fetchHandler = (Handler) handlerLazy.getValue();
            // Replies go to the calling thread's looper when it has one, otherwise to the main
            // looper; new Handler() without an argument throws on a thread with no looper.
            Handler replyHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler();
            i5.c_2 replyCallback = new i5.c_2(callback, 12, new androidx.recyclerview.widget.f_2(replyHandler));
            androidx.recyclerview.widget.f_2 fetchExecutor = new androidx.recyclerview.widget.f_2(fetchHandler);
            Context appContext = applicationContext.getApplicationContext();
            // Single-element unmodifiable list of the request
            Object[] requests = {fontRequest};
            ArrayList requestList = new ArrayList<>(1);
            Object request = requests[0];
            Objects.requireNonNull(request);
            requestList.add(request);
            r0.g_2.c(appContext, Collections.unmodifiableList(requestList), 0, fetchExecutor, replyCallback);
        } catch (Throwable e) {
            // Cleared so that a later call for this family can retry.
            pendingFamilyId = null;
            qi.k_2.h("msg", "requestFont threw for family=" + familyId + ": " + e.getMessage() + " \u2014 keeping fallback");
        }
    }

    /**
     * Returns each signing certificate of the package as a byte array. With several signers it
     * takes the current APK signers; with one signer it takes the certificate history, so rotated
     * past certificates are included.
     */
    public static List readSignatures(PackageManager packageManager, String packageName) {
        try {
            SigningInfo signingInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            Signature[] signatures;
            if (signingInfo == null) {
                signatures = new Signature[0];
            } else if (signingInfo.hasMultipleSigners()) {
                signatures = signingInfo.getApkContentsSigners();
            } else {
                signatures = signingInfo.getSigningCertificateHistory();
            }
            qi.k_2.e(signatures);
            ArrayList list = new ArrayList<>(signatures.length);
            int length = signatures.length;
            for (int i = 0; i < length; i++) {
                list.add(signatures[i].toByteArray());
            }
            return list;
        } catch (Throwable e) {
            qi.k_2.h("msg", "signature read failed for " + packageName + ": " + e.getMessage());
            return ci.u_2.z;
        }
    }
}
