/*
 * Sends analytics events to Firebase Analytics and to AnalyticsTracker, and records Firebase
 * screen views and user properties. Every path gets the FirebaseAnalytics instance from the shared
 * firebaseLazy, so the default FirebaseApp must be initialized before the first call. logEvent
 * first lets AffiliateTrackingKt.attachAffiliateCode rewrite the parameters. It then copies the
 * result into a Bundle for Firebase and passes the same map to the backend tracker. Failures
 * inside the Firebase and backend calls are caught and logged under the "VMP-Event" tag.
 */
package app.shared;

import android.os.Bundle;
import android.util.Log;

import affiliate.AffiliateTrackingKt;
import analytics2.AnalyticsTracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.text.StringsKt;

public abstract class Analytics {
    /**
     * Created on the first getValue from the default FirebaseApp's application context. If
     * FirebaseApp is not initialized, that first access throws inside the callers' try blocks,
     * where it is logged. Kotlin's default lazy is synchronized, so concurrent first calls share
     * one instance.
     */
    public static final Lazy firebaseLazy;

    static {
        firebaseLazy = LazyKt.lazy(() -> FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext()));
    }

    /** An event with one parameter, KEY = VALUE. */
    public static void logEvent(String key, String value, String title) {
        // Mind the argument order: title comes last and the one pair becomes the parameter map.
        // For example, logEvent("method", "email", "login") logs event "login" with method=email.
        logEvent(title, kotlin.collections.MapsKt.mapOf(new kotlin.Pair(key, value)));
    }

    public static void logEvent(String title, Map params) {
        Lazy lazy = firebaseLazy;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.US);
        sdf.format(new Date());
        // Runs outside the try, so an exception here reaches the caller. Its result is treated as
        // possibly null, and it is the map that both Firebase and AnalyticsTracker receive.
        Map params2 = AffiliateTrackingKt.attachAffiliateCode(title, params);

        try {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics)lazy.getValue();
            Bundle bundle = new Bundle();
            if (params2 != null) {
                // Keys and values are cast to String and null-checked. A non-String or null entry
                // throws, which skips the whole Firebase send for this event, including the Google
                // copy, while backend tracking below still runs.
                for (Map.Entry entry : (Set<Map.Entry>) params2.entrySet()) {
                    String key = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                    bundle.putString(key, value);
                }
            }
            firebaseAnalytics.logEvent(title, bundle);

            // Google auth events are logged a second time under an "auth_google_" name.
            if (StringsKt.startsWith(title, "google_auth_", false)) {
                FirebaseAnalytics splitAnalytics = (FirebaseAnalytics)lazy.getValue();
                // For example, title "google_auth_success" is also sent as "auth_google_success"
                // with a fresh Bundle holding the same parameters.
                String splitEvent = "auth_google_" + StringsKt.removePrefix(title, "google_auth_");
                Bundle splitBundle = new Bundle();
                if (params2 != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) params2.entrySet()) {
                        String key = (String)entry.getKey();
                        String value = (String)entry.getValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                        splitBundle.putString(key, value);
                    }
                }
                splitAnalytics.logEvent(splitEvent, splitBundle);
            }

            if (params2 != null && !params2.isEmpty()) {
                String debugStr = params2.toString();
            }
        } catch (Exception e) {
            Log.e("VMP-Event", "[VMP][Event] FAILED: " + title, e);
        }

        // This call has its own try and catches Throwable, so a Firebase failure above never stops
        // the backend call, and a backend failure is logged without reaching the caller.
        try {
            AnalyticsTracker.track(title, params2);
        } catch (Throwable bq) {
            Log.e("VMP-Event", "[VMP][Event] backend enqueue FAILED: " + title, bq);
        }
    }

    /**
     * Logs Firebase's standard screen_view event with screen_name and screen_class parameters.
     * Unlike logEvent, it skips the affiliate step and AnalyticsTracker.
     */
    public static void logScreenView(String screenName, String screenClass) {
        try {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics)firebaseLazy.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            firebaseAnalytics.logEvent("screen_view", bundle);
        } catch (Exception e) {
            Log.e("VMP-Event", "[VMP][Event] FAILED: screen_view ".concat(screenName), e);
        }
    }

    public static void setUserProperty(String name, String value) {
        try {
            FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics)firebaseLazy.getValue();
            firebaseAnalytics.setUserProperty(name, value);
        } catch (Exception e) {
            Log.e("VMP-Event", "[VMP][Event] FAILED user_property: ".concat(name), e);
        }
    }
}
