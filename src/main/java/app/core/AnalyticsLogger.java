/*
 * Sends app events, screen views and user properties to Firebase Analytics, and also queues each
 * logged event for the backend. logEvent first passes the parameters through EventParams.sanitize.
 * It then copies the result into a Bundle for the Firebase client taken from analyticsLazy, and
 * hands the same sanitized map to BackendQueue.enqueue. Exceptions are written to the log under
 * the VMP-Event tag rather than thrown to the caller.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;

import affiliate.EventParams;

import app.backend.BackendQueue;

import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class AnalyticsLogger {

    /**
     * Resolved on first getValue() through ServiceProvider mode 0, which returns the process-wide
     * FirebaseAnalytics instance; every method here reads Firebase through this field.
     */
    public static final bi.j_2 analyticsLazy = new bi.j_2(new ServiceProvider(0));

    public static void logEvent(String title, Map params) {
        qi.k_2.h("title", title);
        new SimpleDateFormat("HH:mm:ss.SSSS", Locale.US).format(new Date());
        // The sanitized map, not params, is what both Firebase and the backend receive. It may be
        // null, in which case Firebase gets an empty bundle and enqueue gets null.
        Map sanitize = EventParams.sanitize(title, params);
        try {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) analyticsLazy.getValue();
            Bundle bundle = new Bundle();
            if (sanitize != null) {
                for (Map.Entry entry : (Set<Map.Entry>) sanitize.entrySet()) {
                    String key = (String) entry.getKey();
                    // Values are cast to String, so a non-string value left by sanitize throws
                    // ClassCastException. The catch below logs it and Firebase gets no event, but
                    // the backend enqueue still runs.
                    String value = (String) entry.getValue();
                    qi.k_2.h("key", key);
                    qi.k_2.h("value", value);
                    bundle.putString(key, value);
                }
            }
            g1_2 client = firebaseAnalytics.a;
            client.getClass();
            client.e(new p1_2(client, null, title, bundle, false));
            // Google auth events are also logged under an "auth_google_" name.
            if (yi.t_2.N(title, "google_auth_", false)) {
                FirebaseAnalytics firebaseAnalytics2 = (FirebaseAnalytics) analyticsLazy.getValue();
                // The second event reuses the sanitized parameters but gets its own fresh Bundle;
                // its name is "auth_google_" followed by what yi.k_2.e0 returns for the title and
                // the "google_auth_" prefix.
                String authEvent = "auth_google_" + yi.k_2.e0(title, "google_auth_");
                Bundle bundle2 = new Bundle();
                if (sanitize != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) sanitize.entrySet()) {
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        qi.k_2.h("key", key);
                        qi.k_2.h("value", value);
                        bundle2.putString(key, value);
                    }
                }
                g1_2 client2 = firebaseAnalytics2.a;
                client2.getClass();
                client2.e(new p1_2(client2, null, authEvent, bundle2, false));
            }
            if (sanitize != null && !sanitize.isEmpty()) {
                sanitize.toString();
            }
        } catch (Exception e) {
            // Only Exception is caught here, so an Error thrown while sending to Firebase escapes
            // and skips the backend enqueue below.
            Log.e("VMP-Event", "[VMP][Event] FAILED: ".concat(title), e);
        }
        // Kept in its own try so that a Firebase failure caught above does not stop the backend
        // copy; catching Throwable keeps any enqueue failure from reaching the caller.
        try {
            BackendQueue backendQueue = BackendQueue.INSTANCE;
            BackendQueue.enqueue(title, sanitize);
        } catch (Throwable e) {
            Log.e("VMP-Event", "[VMP][Event] backend enqueue FAILED: ".concat(title), e);
        }
    }

    public static void logScreenView(String screenName, String screenClass) {
        try {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) analyticsLazy.getValue();
            Bundle bundle = new Bundle();
            // screen_name and screen_class are the parameter names Firebase Analytics uses for
            // screen_view; they are sent as given, without EventParams.sanitize, and screen views
            // are not queued for the backend.
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            g1_2 client = firebaseAnalytics.a;
            client.getClass();
            client.e(new p1_2(client, null, "screen_view", bundle, false));
        } catch (Exception e) {
            Log.e("VMP-Event", "[VMP][Event] FAILED: screen_view ".concat(screenName), e);
        }
    }

    public static void setUserProperty(String key, String value) {
        try {
            g1_2 client = ((FirebaseAnalytics) analyticsLazy.getValue()).a;
            client.getClass();
            // User properties go only to Firebase; nothing here queues them for the backend.
            client.e(new j1_2(client, null, key, value, false));
        } catch (Exception e) {
            Log.e("VMP-Event", "[VMP][Event] FAILED user_property: ".concat(key), e);
        }
    }
}
