/*
 * Keeps the connected-server marker in a process-wide state flow. hydrate restores it from the
 * persisted connection prefs at most once, save replaces it with a normalized marker, and
 * setPaused rewrites only the paused flag. Both hydrate and save set the shared hydrated flag, so
 * whichever runs first decides whether the prefs are ever read.
 */
package vpn.state;

import util.AppLog;

import android.content.Context;
import android.content.SharedPreferences;

import flows.StateFlowsKt;

import java.util.Locale;
import kotlin.text.StringsKt;



/**
 * Holds the connected-server marker in a state flow, seeded once from the persisted connection prefs.
 * Blank ids and country codes are stored as null; country codes are lower-cased.
 */
public abstract class ConnectedServerStore {
    /** The current [[ConnectedServerMarker]], or null until one is hydrated or saved. */
    public static final kotlinx.coroutines.flow.MutableStateFlow state = StateFlowsKt.createStateFlow(null);
    public static final kotlinx.coroutines.flow.MutableStateFlow stateFlow = state;
    /**
     * Volatile, so a flag set on one thread is seen by hydrate on another.
     */
    public static volatile boolean hydrated;

    /** The persisted-connection prefs file and its keys. */
    private static final String PREFS_NAME = "vpn_connection_state";
    private static final String KEY_CONNECTED = "isConnected";
    private static final String KEY_OBJECT_ID = "objectId";
    private static final String KEY_COUNTRY_CODE = "countryCode";
    private static final String KEY_PAUSED = "isPaused";

    /**
     * Seeds the marker from the persisted prefs, once. Does nothing after an earlier hydrate or [[save]],
     * so a persisted state never overwrites a newer one.
     */
    public static void hydrate(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (hydrated) {
            return;
        }
        // Set before reading, so a hydrate that fails or finds nothing is still not retried.
        hydrated = true;
        ConnectedServerMarker restored = null;
        try {
            // The application context is used whatever context the caller passed.
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A missing or false connected flag leaves the marker untouched.
            if (prefs.getBoolean(KEY_CONNECTED, false)) {
                String objectId = prefs.getString(KEY_OBJECT_ID, null);
                if (objectId == null || StringsKt.isBlank(objectId)) {
                    objectId = null;
                }
                String countryCode = prefs.getString(KEY_COUNTRY_CODE, null);
                if (countryCode != null) {
                    // A blank code becomes null and any other code is lower-cased, so "DE" is
                    // stored as "de".
                    if (StringsKt.isBlank(countryCode)) {
                        countryCode = null;
                    }
                    if (countryCode != null) {
                        countryCode = countryCode.toLowerCase(Locale.ROOT);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(countryCode, "toLowerCase(...)");
                    } else {
                        countryCode = null;
                    }
                }
                boolean paused = prefs.getBoolean(KEY_PAUSED, false);
                // Unlike save, this builds a marker even when both the id and the country code end
                // up null.
                restored = new ConnectedServerMarker(objectId, countryCode, paused);
            }
        } catch (Exception e) {
            // Any exception while reading the prefs is logged with its message and leaves the
            // marker unchanged.
            AppLog.w("[VMP][ConnectFlow] hydrate failed: ", e.getMessage(), "VMPConnectedServer");
        }
        if (restored != null) {
            // Published only while no marker is recorded, so a marker saved meanwhile is kept.
            if (state.compareAndSet(null, restored)) {
                restored.toString();
            }
        }
    }

    /** Records the connected server, but only when an id or a country code remains after normalizing. */
    public static void save(String objectId, String countryCode, boolean paused) {
        // Set even when the marker below is rejected, so any call to save disables hydrate.
        hydrated = true;
        if (objectId == null || StringsKt.isBlank(objectId)) {
            objectId = null;
        }
        String normalizedCountryCode;
        if (countryCode != null) {
            if (StringsKt.isBlank(countryCode)) {
                countryCode = null;
            }
            if (countryCode != null) {
                normalizedCountryCode = countryCode.toLowerCase(Locale.ROOT);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(normalizedCountryCode, "toLowerCase(...)");
            } else {
                normalizedCountryCode = null;
            }
        } else {
            normalizedCountryCode = null;
        }
        ConnectedServerMarker marker = new ConnectedServerMarker(objectId, normalizedCountryCode, paused);
        // For example, save(" ", null, true) normalizes both values to null and publishes nothing.
        // A marker equal to the current one is also skipped, so observers see no duplicate value.
        if (objectId != null || normalizedCountryCode != null) {
            if (!kotlin.jvm.internal.Intrinsics.areEqual(state.getValue(), marker)) {
                state.setValue(marker);
                marker.toString();
            }
        }
    }

    /** Flips only the paused flag, keeping the recorded identity intact. */
    public static void setPaused(boolean paused) {
        ConnectedServerMarker marker = (ConnectedServerMarker) state.getValue();
        // Does nothing when no marker is recorded or the flag already matches.
        if (marker == null || marker.paused == paused) {
            return;
        }
        String objectId = marker.objectId;
        String countryCode = marker.countryCode;
        // Markers are immutable, so a new one replaces the old.
        state.setValue(new ConnectedServerMarker(objectId, countryCode, paused));
    }
}
