/*
 * Reports a tap on a UI element as a "ui_tap" analytics event, with the element id and, when
 * given, a value; failures while logging never reach the caller.
 */
package app.support.list;

import java.util.Map;

import app.shared.Analytics;





public abstract class AnalyticsTracker {

    /**
     * Matches 1 to 40 characters, each a lowercase ASCII letter, digit or underscore.
     */
    public static final kotlin.text.Regex KEY_PATTERN = new kotlin.text.Regex("^[a-z0-9_]{1,40}$");

    public static void trackUiTap(String id, String value) {

        Map map;

        // A null value leaves out the "value" key rather than storing a null entry.
        if (value == null)
            map = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("element", id));
        else
            map = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("element", id), new kotlin.Pair("value", value));

        try {
            Analytics.logEvent("ui_tap", map);
        } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
        }

    }

}
