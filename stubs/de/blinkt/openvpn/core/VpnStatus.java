// Stand-in for the OpenVPN core library's VpnStatus (not served by any registry): the status hub
// that the tunnel reports to and the app listens on, written from the app's callers.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnStatus {
    /**
     * In this stub LogLevel has only DEBUG, while the library's VpnStatus.LogLevel also has INFO,
     * ERROR, WARNING and VERBOSE.
     */
    public enum LogLevel { DEBUG }

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteListeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long totalIn;
    private static long totalOut;

    private VpnStatus() {
    }

    /** A new listener hears the last state at once. */
    public static synchronized void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addByteCountListener(ByteCountListener listener) {
        listener.updateByteCount(totalIn, totalOut, 0, 0);
        byteListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteListeners.remove(listener);
    }

    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        updateStateString(state, msg, resId, level, null);
    }

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level, Intent intent) {
        lastState = state;
        lastMessage = msg;
        lastResId = resId;
        lastLevel = level;
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, resId, level, intent);
        }
    }

    public static synchronized void setConnectedVPN(String uuid) {
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - totalIn;
        long diffOut = out - totalOut;
        totalIn = in;
        totalOut = out;
        for (ByteCountListener listener : byteListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    public static void logException(Throwable e) {
        logException(LogLevel.DEBUG, null, e);
    }

    /**
     * In this stub the exception goes only to Android's log under the "VpnStatus" tag, and the
     * level is ignored. The library's VpnStatus instead adds it as an entry to its own in-app log.
     */
    public static void logException(LogLevel level, String context, Throwable e) {
        Log.d("VpnStatus", (context != null ? context + ": " : "") + e, e);
    }
}
