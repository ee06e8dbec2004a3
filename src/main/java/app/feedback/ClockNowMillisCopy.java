package app.feedback;

import qi.a_2;
import ri.j_2;

/** Function reference to System::currentTimeMillis. */
public final class ClockNowMillisCopy extends j_2 implements a_2 {
    /**
     * Shared instance. invoke returns the wall-clock time in milliseconds, boxed, so callers cast
     * the result to Number.
     */
    public static final ClockNowMillisCopy INSTANCE = new ClockNowMillisCopy(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() { return System.currentTimeMillis(); }

    public ClockNowMillisCopy(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
