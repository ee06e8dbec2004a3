/*
 * Defines the fixed weights that RiskyAppScanner adds up when it scores an app; only permissions
 * listed here count toward a score.
 */
package de.blinkt.openvpn.fragments.antivirus;

import kotlin.Pair;
import kotlin.collections.MapsKt;

abstract public class RiskyPermissions {
    // Permission name -> risk weight
    public static final Object riskyPermissionWeights;
    static {
        // Typed as Object, so readers cast it to Map<String, Integer>. Weights run from 1 to 5,
        // with the two accessibility entries highest. Adding or reweighting an entry changes every
        // app's score and so the order of the scan results.
        riskyPermissionWeights = MapsKt.mapOf(new Pair[] {
                new Pair("android.permission.READ_CONTACTS", 3),
                new Pair("android.permission.READ_SMS", 4),
                new Pair("android.permission.RECEIVE_SMS", 4),
                new Pair("android.permission.READ_CALL_LOG", 4),
                new Pair("android.permission.RECORD_AUDIO", 3),
                new Pair("android.permission.CAMERA", 3),
                new Pair("android.permission.ACCESS_FINE_LOCATION", 3),
                new Pair("android.permission.ACCESS_BACKGROUND_LOCATION", 4),
                new Pair("android.permission.READ_EXTERNAL_STORAGE", 1),
                new Pair("android.permission.READ_MEDIA_IMAGES", 1),
                new Pair("android.permission.READ_PHONE_STATE", 2),
                new Pair("android.permission.SYSTEM_ALERT_WINDOW", 3),
                new Pair("android.permission.ACCESSIBILITY_SERVICE", 5),
                new Pair("android.permission.BIND_ACCESSIBILITY_SERVICE", 5),
                new Pair("android.permission.PACKAGE_USAGE_STATS", 4),
                new Pair("android.permission.QUERY_ALL_PACKAGES", 2)
        });
    }
}
