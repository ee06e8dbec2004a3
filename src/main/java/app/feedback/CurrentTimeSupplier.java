/*
 * Wraps System.currentTimeMillis as a no-argument Kotlin function object, so callers such as
 * PremiumRecordUpdater read the clock through CLOCK; invoke() returns the epoch milliseconds as a
 * boxed Long.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeSupplier extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTimeSupplier CLOCK = new CurrentTimeSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
