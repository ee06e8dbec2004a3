package de.blinkt.openvpn.fragments.antivirus;

abstract public class RiskyPermissions {
    // Permission name -> risk weight
    public static final Object riskyPermissionWeights;
    static {
        riskyPermissionWeights = di.y_2.V(new ci.g_2[] {
                new ci.g_2("android.permission.READ_CONTACTS", 3),
                new ci.g_2("android.permission.READ_SMS", 4),
                new ci.g_2("android.permission.RECEIVE_SMS", 4),
                new ci.g_2("android.permission.READ_CALL_LOG", 4),
                new ci.g_2("android.permission.RECORD_AUDIO", 3),
                new ci.g_2("android.permission.CAMERA", 3),
                new ci.g_2("android.permission.ACCESS_FINE_LOCATION", 3),
                new ci.g_2("android.permission.ACCESS_BACKGROUND_LOCATION", 4),
                new ci.g_2("android.permission.READ_EXTERNAL_STORAGE", 1),
                new ci.g_2("android.permission.READ_MEDIA_IMAGES", 1),
                new ci.g_2("android.permission.READ_PHONE_STATE", 2),
                new ci.g_2("android.permission.SYSTEM_ALERT_WINDOW", 3),
                new ci.g_2("android.permission.ACCESSIBILITY_SERVICE", 5),
                new ci.g_2("android.permission.BIND_ACCESSIBILITY_SERVICE", 5),
                new ci.g_2("android.permission.PACKAGE_USAGE_STATS", 4),
                new ci.g_2("android.permission.QUERY_ALL_PACKAGES", 2)
        });
    }
}
