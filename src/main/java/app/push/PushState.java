package app.push;

import ej.j0_2;
import ej.p0;
import ej.q0_2;

/** In-process push state: a cached token and a shared event flow. */
public final class PushState {
    /**
     * volatile, so a token written on one thread is seen by the others.
     */
    public static volatile String cachedToken;
    public static final PushState INSTANCE = new PushState();
    public static final p0 events = q0_2.a(8, 1);
    /** Read-only view of {@link #events}. */
    public static final j0_2 sharedEvents = new j0_2(PushState.events);
}
