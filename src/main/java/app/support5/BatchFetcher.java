/*
 * Resumption state for ServerHelper.fetchBatch. invokeSuspend saves the incoming object in result,
 * sets the sign bit of mark, and calls fetchBatch again with null and 0L placeholders and itself
 * as the last argument.
 */
package app.support5;

import ii.c_2;

import app.servers.util.ServerHelper;

public final class BatchFetcher extends c_2 {
    public final ServerHelper helper;
    public String label;
    public RequestRouter router;
    public Object result;
    public int mark;

    public BatchFetcher(ServerHelper serverHelper, c_2 continuation) {
        super(continuation);
        this.helper = serverHelper;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.mark |= Integer.MIN_VALUE;
        return this.helper.fetchBatch(null, null, null, null, 0L, null, this);
    }
}
