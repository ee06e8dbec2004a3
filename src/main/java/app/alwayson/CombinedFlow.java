/*
 * Flow whose collection depends on mode: for 0 or 1 it collects the single upstream flow through a
 * FlowBooleanMapper made with that mode, and for any other mode it passes the flow array, an
 * androidx.activity.t_2 and a CombineTransform to fj.c_2.a.
 */
package app.alwayson;

import app.network.CombineTransform;

/**
 * Flow that either maps one upstream flow (modes 0 and 1) or combines an
 * array of flows (any other mode).
 */
public final class CombinedFlow implements ej.h {
    public final int mode;
    public final Object source;

    /**
     * source must be an ej.h for modes 0 and 1 and an ej.h[] otherwise, or the casts in a fail.
     */
    public CombinedFlow(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object a(ej.i_2 collector, gi.f_2 continuation) {
        switch (mode) {
            case 0:
                {
                    Object o = ((ej.h) source).a(new FlowBooleanMapper(collector, 0), continuation);
                    // A COROUTINE_SUSPENDED result is passed up unchanged; any other result
                    // becomes ci.n_2.a.
                    return o != hi.a_2.COROUTINE_SUSPENDED ? ci.n_2.a : o;
                }
            case 1:
                {
                    Object o = ((ej.h) source).a(new FlowBooleanMapper(collector, 1), continuation);
                    return o != hi.a_2.COROUTINE_SUSPENDED ? ci.n_2.a : o;
                }
            default:
                {
                    ej.h[] flows = (ej.h[]) source;
                    Object o = fj.c_2.a(collector, continuation, new androidx.activity.t_2(7, flows),
                            new CombineTransform(3, null), flows);
                    return o != hi.a_2.COROUTINE_SUSPENDED ? ci.n_2.a : o;
                }
        }
    }
}
