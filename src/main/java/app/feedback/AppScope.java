package app.feedback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide holders. initialized starts false, and scope is created once when the class loads.
 */
public abstract class AppScope {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static final gj.f_2 scope = bj.l_2.b(bb.a2_2.D(bj.l_2.d(), bj.n0_2.b));
}
