/*
 * Holds a suspended connect call's result, step label, collector and engine between resumptions.
 */
package app.vpn;

/** Continuation state for {@link OpenVpnEngine#connect}. */
public final class ScrollToSelectedTask extends ii.c_2 {
    public bj.r_2 flowCollector;
    public Object result;
    public int label;
    public OpenVpnEngine engine;
    public final OpenVpnEngine owner;

    public ScrollToSelectedTask(OpenVpnEngine owner, ii.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, leaving the lower bits as the step, before passing this
        // object back to connect.
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(this);
    }
}
