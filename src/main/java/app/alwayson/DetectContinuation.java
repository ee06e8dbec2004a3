/*
 * Saves the suspension state of AlwaysOnManager.checkReachable, including a ServerListStore in
 * L$0; invokeSuspend records the result, sets the sign bit of label and re-enters checkReachable
 * with this object.
 */
package app.alwayson;

import app.serverlist.ServerListStore;

/** Continuation state of {@link AlwaysOnManager#checkReachable}. */
public final class DetectContinuation extends ii.c_2 {
    public ServerListStore L$0;
    public int label;
    public final /* synthetic */ AlwaysOnManager this$0;
    public Object result;

    public DetectContinuation(AlwaysOnManager alwaysOnManager, ii.c_2 continuation) {
        super(continuation);
        this.this$0 = alwaysOnManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkReachable(null, this);
    }
}
