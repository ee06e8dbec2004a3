package app.push;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

/** In-process push state: a cached token and a shared event flow. */
public final class PushState {
    /**
     * volatile, so a token written on one thread is seen by the others.
     */
    public static volatile String cachedToken;
    public static final PushState INSTANCE = new PushState();
    public static final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.DROP_OLDEST);
    /** Read-only view of {@link #events}. */
    public static final SharedFlow sharedEvents = FlowKt.asSharedFlow(PushState.events);
}
