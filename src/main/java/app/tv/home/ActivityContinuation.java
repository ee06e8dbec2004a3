/*
 * Holds the saved state of a suspended TvActivity.resolveLocation call (result, label, and a
 * Context in L$0). On resume it stores the result, sets the sign bit of label and calls
 * resolveLocation again with null and this object.
 */
package app.tv.home;

import android.content.Context;

import de.blinkt.openvpn.tv.TvActivity;

public final class ActivityContinuation extends ii.c_2 {
    public Object result;
    public int label;
    public Context L$0;
    public final TvActivity this$0;

    public ActivityContinuation(TvActivity $owner, ii.c_2 $completion) {
        super($completion);
        this.this$0 = $owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return TvActivity.resolveLocation(this.this$0, null, this);
    }
}
