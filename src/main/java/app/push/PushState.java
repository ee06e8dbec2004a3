package app.push;

import ej.q0_2;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

/** In-process push state: a cached token and a shared event flow. */
public final class PushState {
    /**
     * volatile, so a token written on one thread is seen by the others.
     */
    public static volatile String cachedToken;
    public static final PushState INSTANCE = new PushState();
    public static final MutableSharedFlow events = q0_2.a(8, 1);
    /** Read-only view of {@link #events}. */
    public static final SharedFlow sharedEvents = new SharedFlow(PushState.events);
}
