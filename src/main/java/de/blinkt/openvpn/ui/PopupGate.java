/*
 * Lets only one named popup be on screen at a time. whenFree runs an action at once when nothing
 * is showing, and otherwise queues it as a name/action entry. opened records the current popup
 * together with a check that reports whether it is still visible, and closed clears it and drains
 * the queue on the main thread. All state is static. A poll runs once per second while anything
 * waits, and it releases the gate when the shown popup's check says it vanished without closed
 * being called.
 */
package de.blinkt.openvpn.ui;

import android.os.Handler;
import android.os.Looper;


import kotlin.collections.ArrayDeque;

import common.FetchStatus;
import common.NameFilter;
import common.NetworkInfoSource;
import common.SplashLog;


import util.AppLog;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PopupGate {

    public static void releaseClosed(String name) {
        closed$lambda$5(name);
    }

    public static boolean isBusy() {
        return busyWith$lambda$1();
    }
    public static final PopupGate INSTANCE = new PopupGate();
    private static final long STALE_POLL_MS = 1000L;
    private static final SplashLog popupLog = new SplashLog();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ArrayDeque waiting = new ArrayDeque();
    private static Function0 isStillShowing = new NetworkInfoSource(10);
    // While others wait, keeps checking whether the shown popup vanished without reporting its close
    private static final Runnable stalePoll = new Runnable() {
        @Override
        public void run() {
            final String name = PopupGate.showing;
            // Polling stops by itself once nothing is showing or nobody waits. Otherwise it
            // re-posts every STALE_POLL_MS.
            if (name == null || PopupGate.waiting.isEmpty()) {
                return;
            }
            if (!(Boolean) PopupGate.isStillShowing.invoke()) {
                PopupGate popupGate = PopupGate.INSTANCE;
                popupGate.log(name + " gone without a close — releasing");
                popupGate.closed(name);
                return;
            }
            PopupGate.main.postDelayed(this, PopupGate.STALE_POLL_MS);
        }
    };
    private static String showing;

    private PopupGate() {
    }

    public static boolean isShowing() {
        return isStillShowing$lambda$0();
    }
    public static boolean isClosed() {
        return closed$lambda$4();
    }
    public static boolean matchesName(String name, Pair entry) {
        return whenFree$lambda$2(name, entry);
    }
    public static CharSequence nameOf(Pair entry) {
        return whenFree$lambda$3(entry);
    }

    private static final boolean isStillShowing$lambda$0() {
        return false;
    }

    private static final boolean busyWith$lambda$1() {
        return false;
    }

    public final String busyWith() {
        String str = showing;
        // A recorded popup whose check now returns false is treated as closed here: the name is
        // cleared and null is returned, so the caller's action runs immediately.
        if (str == null || (Boolean) isStillShowing.invoke()) {
            return str;
        }
        log(AppLog.concat(str, " gone without a close — clearing"));
        showing = null;
        isStillShowing = new NetworkInfoSource(12);
        return null;
    }
    /**
     * Must be called when a popup appears, with a check that keeps returning true while it is
     * visible. The new check replaces the previous one.
     */
    public final void opened(String name, Function0 isShowing) {
        showing = name;
        isStillShowing = isShowing;
        log(name + " opened");
    }
    private static final void closed$lambda$5(String $name) {
        Pair entry;
        // Drains entries in queue order while nothing is showing, reading z as the name and A as
        // the action. An action that calls opened sets showing and halts the drain. For example,
        // in the queue [A, B], if A's action opens a popup, B keeps waiting.
        while (showing == null && (!waiting.isEmpty())) {
            Pair pop = (Pair) waiting.removeFirst();
            entry = pop;
            String str = (String) entry.getFirst();
            Function0 action = (Function0) entry.getSecond();
            INSTANCE.log(AppLog.concat($name, " closed → ", str));
            action.invoke();
        }
        // Re-arms the stale poll when a popup opened during the drain leaves others waiting.
        if (showing != null && !waiting.isEmpty()) {
            main.postDelayed(stalePoll, STALE_POLL_MS);
        }
    }
    public final void closed(final String str) {
        if (!Intrinsics.areEqual(showing, str)) {
            return;
        }
        showing = null;
        isStillShowing = new NetworkInfoSource(11);
        Handler handler = main;
        handler.removeCallbacks(stalePoll);
        // Queued actions run on a later pass of the main loop, after closed has returned, not
        // inside the caller's close handling.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                PopupGate.releaseClosed(str);
            }
        });
    }
    public final void whenFree(String name, Function0 action) {
        String busyWith = busyWith();
        if (busyWith == null) {
            action.invoke();
            return;
        }
        ArrayDeque arrayDeque = waiting;
        CollectionsKt.removeAll(arrayDeque, new NameFilter(name, 4));
        arrayDeque.addLast(new Pair(name, action));
        log(name + " waits for " + busyWith + " (queue=" + CollectionsKt.joinToString(arrayDeque, ", ", "", "", -1, "...", new FetchStatus(16)) + ")");
        Handler handler = main;
        Runnable runnable = stalePoll;
        // Removing the poll before posting it keeps at most one poll pending, however many callers
        // queue.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, STALE_POLL_MS);
    }

    private final void log(String str) {
        popupLog.getClass();
        SplashLog.log(str);
    }

    private static final boolean whenFree$lambda$2(String $name, Pair it) {
        return Intrinsics.areEqual(it.getFirst(), $name);
    }

    private static final CharSequence whenFree$lambda$3(Pair it) {
        return (CharSequence) it.getFirst();
    }

    private static final boolean closed$lambda$4() {
        return false;
    }
}
