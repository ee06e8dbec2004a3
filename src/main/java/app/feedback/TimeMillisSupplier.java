/*
 * Function reference that returns the current wall-clock time in milliseconds as a boxed Long,
 * through the shared CLOCK instance.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TimeMillisSupplier extends FunctionReferenceImpl implements Function0 {
    public static final TimeMillisSupplier CLOCK = new TimeMillisSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public TimeMillisSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        // Each call reads the clock again; the value can move backward if the system time is
        // changed.
        return Long.valueOf(System.currentTimeMillis());
    }
}
