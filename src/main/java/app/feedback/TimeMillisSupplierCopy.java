/*
 * Function reference that returns System.currentTimeMillis boxed as a Long through the shared
 * CLOCK_COPY instance, the same as TimeMillisSupplier.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TimeMillisSupplierCopy extends FunctionReferenceImpl implements Function0 {
    public static final TimeMillisSupplierCopy CLOCK_COPY = new TimeMillisSupplierCopy(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public TimeMillisSupplierCopy(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        // Reads the clock again on every call, so two calls can differ.
        return Long.valueOf(System.currentTimeMillis());
    }
}
