/*
 * Holds the saved state of a suspended ServerFinder.awaitServers call, with a ServerListStore in
 * L$0. On resume it stores the result, sets the sign bit of label and calls awaitServers again
 * with null and this object.
 */
package app.tv.home;

import app.serverlist.ServerListStore;

public final class LocationContinuation extends ii.c_2 {
    public Object result;
    public int label;
    public ServerListStore L$0;
    public final ServerFinder this$0;

    public LocationContinuation(ServerFinder $owner, ii.c_2 $completion) {
        super($completion);
        this.this$0 = $owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.awaitServers(null, this);
    }
}
