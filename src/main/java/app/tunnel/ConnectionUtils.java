/*
 * Helpers for connection flows: a small worker pool, tap-to-now timing, log-line formatting for
 * flow events, client-bug reporting to Crashlytics, and a mapping from VPN state to TV status.
 * Both flow formatters call appendTapDuration, which reads lastTapMs. A caller that sets lastTapMs
 * at a user tap therefore gets every later flow line stamped with the time elapsed since that tap.
 * All methods are static, and that timestamp is the only shared state.
 */
package app.tunnel;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;


import java.util.LinkedHashMap;
import java.util.Map;

import app.tv.TvAction;
import app.tv.TvStatus;
import app.tv.TvStatusKind;
import vpn.VpnStatus;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public abstract class ConnectionUtils {

    /**
     * Read by appendTapDuration, where 0 means no tap has been recorded. Being volatile, a write
     * made on one thread is seen by readers on other threads.
     */
    public static volatile long lastTapMs = 0L;


    /**
     * Append {@code | durationMsSinceTap=NNN} to the supplied builder, computed as
     * [SystemClock.elapsedRealtime] minus the recorded tap timestamp. The
     * call is a no-op when no tap has been recorded in this process.
     *
     *
     * @param builder Target message buffer; mutated in place.
     */
    public static void appendTapDuration(StringBuilder builder) {
        // Reads the volatile field once, so the zero check and the subtraction use the same value
        // even if another thread changes it in between.
        long tapMs = lastTapMs;
        long duration = (tapMs == 0) ?  -1 : SystemClock.elapsedRealtime() - tapMs;
        // The -1 sentinel for no tap fails this test, as would any negative difference, so nothing
        // is appended in either case.
        if (duration >= 0) {
            builder.append(" | durationMsSinceTap=").append(duration);
        }
    }





    // Builds a connection-flow log line from the event and its key/value pairs.
    public static String formatFlowPairs(String event, Pair[] details) {
        StringBuilder info = new StringBuilder("[VMP][ConnectFlow][connectionFlow]");
        info.append(' ').append(event);
        appendTapDuration(info);
        for (Pair pair : details) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            // A null value prints as the text null. For example, event "start" with pairs (a, 1)
            // and (b, null) and no tap gives "[VMP][ConnectFlow][connectionFlow] start | a=1 |
            // b=null".
            info.append(" | ").append(key).append('=').append(value == null ? "null" : value);
        }
        String message = info.toString();
        Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
        return message;
    }

    public static String formatFlowMap(String event, LinkedHashMap<String, ?> detail) {
        StringBuilder info = new StringBuilder("[VMP][ConnectFlow][connectionFlow]");
        info.append(' ').append(event);
        appendTapDuration(info);
        // LinkedHashMap iterates in insertion order, so pairs print in the order the caller added
        // them, after any tap duration.
        for (Map.Entry<String, ?> entry : detail.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            info.append(" | ").append(key).append('=').append(value == null ? "null" : value);
        }
        String message = info.toString();
        Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
        return message;
    }

    public static final void logFlowInfo(String event, LinkedHashMap<String, ?> detail)
    {
        Log.i("connectionFlow", formatFlowMap(event, detail));
    }

    public static final void logFlowWarning(String event, LinkedHashMap<String, ?> detail)
    {
        Log.w("connectionFlow", formatFlowMap(event, detail));
    }

    public static void ensureMainThread() {
        // myLooper is null on a thread without a looper, so such threads throw here too.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static TvStatus mapStateToStatus( VpnStatus state, boolean blocked, boolean blockedWithFlag) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Cases follow the ordinals of the state enum.
        switch (state.ordinal()) {
            case 0:       return new TvStatus(TvStatusKind.ON, TvAction.DISCONNECT, false);
            case 1:
            case 2:
            case 3:    return new TvStatus(TvStatusKind.BUSY, TvAction.CANCEL, false);
            // Ordinal 4 checks blocked before blockedWithFlag, so when both are true the result
            // carries false as its third argument.
            case 4:
                if (blocked) return new TvStatus(TvStatusKind.BLOCKED, TvAction.CONNECT, false);
                if (blockedWithFlag) return new TvStatus(TvStatusKind.BLOCKED, TvAction.CONNECT, true);
                return new TvStatus(TvStatusKind.OFF, TvAction.CONNECT, false);
            case 5:
                if (blocked) return new TvStatus(TvStatusKind.BLOCKED, TvAction.CONNECT, false);
                return new TvStatus(TvStatusKind.FAILED, TvAction.CONNECT, false);
            case 6:
                return new TvStatus(TvStatusKind.BLOCKED, TvAction.CONNECT, true);
        }
        // Any ordinal without a case reaches this throw, so a new state constant fails here until
        // a case is added.
        throw new NoWhenBranchMatchedException();
    }
}
