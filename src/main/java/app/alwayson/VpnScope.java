package app.alwayson;

import bb.a2_2;

/** Coroutine scope that is not tied to any Activity. */
public abstract class VpnScope {
    /**
     * Created once when the class loads and never cancelled here. Work launched on it outlives any
     * screen.
     */
    public static final gj.f_2 scope = bj.l_2.b(a2_2.D(bj.l_2.d(), bj.n0_2.a));
}
