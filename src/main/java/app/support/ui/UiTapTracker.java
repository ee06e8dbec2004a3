package app.support.ui;


import java.util.Map;

import app.core.AnalyticsLogger;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;



public abstract class UiTapTracker {

    public static final yi.h TAP_NAME_PATTERN = new yi.h("^[a-z0-9_]{1,40}$");

    /**
     * A null value sends only the element parameter.
     */
    public static void logUiTap(String element, String value) {
        Pair elementPair;
        Map params;
        if (value == null) {
            elementPair = new Pair("element", element);
            params = MapsKt.mapOf(elementPair);
        } else {
            elementPair = new Pair("element", element);
            Pair valuePair = new Pair("value", value);
            params = MapsKt.mapOf(elementPair, valuePair);
        }

        // Logging errors are caught so a tap never throws.
        try {
            AnalyticsLogger.logEvent("ui_tap", params);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }
}
