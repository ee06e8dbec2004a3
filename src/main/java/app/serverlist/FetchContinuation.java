/*
 * Resumption handle for ServerListStore.fetchServerlistAsync. When resumed, it records the
 * incoming result, flags its state, and calls the fetch method again with itself as the
 * continuation and 0 as the long argument.
 */
package app.serverlist;

import kt.coroutines.impl.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public long startTime;
    public long elapsedTime;
    public Object result;
    public int stateFlags;
    public ServerListStore store;
    public final ServerListStore owner;

    public FetchContinuation(ServerListStore serverListStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = serverListStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.fetchServerlistAsync(0L, this);
    }
}
