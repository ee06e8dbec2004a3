/*
 * Sends a ui_tap analytics event whose parameters are the tapped element and, only when given, a
 * value. Any Throwable from logEvent is caught and handed to o4_2.f.
 */
package app.support.ui;

import com.google.android.gms.internal.measurement.o4_2;

import java.util.Map;

import app.core.AnalyticsLogger;

import bi.g_2;

import ci.y_2;

public abstract class UiTapTracker {

    public static final yi.h TAP_NAME_PATTERN = new yi.h("^[a-z0-9_]{1,40}$");

    public static void logUiTap(String element, String value) {
        g_2 elementPair;
        Map params;
        // A null value leaves the "value" key out entirely instead of sending it empty.
        if (value == null) {
            elementPair = new g_2("element", element);
            params = y_2.E(elementPair);
        } else {
            elementPair = new g_2("element", element);
            g_2 valuePair = new g_2("value", value);
            params = y_2.F(elementPair, valuePair);
        }

        try {
            AnalyticsLogger.logEvent("ui_tap", params);
        } catch (Throwable e) {
            o4_2.f(e);
        }
    }
}
