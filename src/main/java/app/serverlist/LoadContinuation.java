/*
 * Resumption handle for ServerListStore.ensureLoaded. On resume it stores the result, flags its
 * state, and calls ensureLoaded again with 0 and itself as the continuation.
 */
package app.serverlist;

import kt.coroutines.impl.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public long startTime;
    public Object result;
    public int stateFlags;
    public ServerListStore store;
    public final ServerListStore owner;

    public LoadContinuation(ServerListStore serverListStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = serverListStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.ensureLoaded(0L, this);
    }
}
