package app.support.list;

import java.util.Map;

import app.shared.Analytics;

import ci.Pair;

import di.MapsKt;

import ri.ResultKt;

import app.util.text.Regex;

/**
 * Helpers for sending UI analytics events.
 */
public abstract class AnalyticsTracker {

    /**
     * Accepts 1 to 40 characters from a-z, 0-9 and underscore. For example, "ui_tap" matches and
     * "UiTap" does not.
     */
    public static final Regex KEY_PATTERN = new Regex("^[a-z0-9_]{1,40}$");

    public static void trackUiTap(String id, String value) {

        Map map;

        // A null value omits the "value" key entirely instead of sending null.
        if (value == null)
            map = MapsKt.mapOf(
                    new Pair("element", id)
            );
        else
            map = MapsKt.mapOf(
                    new Pair("element", id),
                    new Pair("value", value)
            );

        // Logging failures are swallowed so a tap never throws.
        try {
            Analytics.logEvent("ui_tap", map);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

    }

}
