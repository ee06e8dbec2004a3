/*
 * Wraps System.currentTimeMillis as one shared no-argument Function0 whose invoke returns the
 * wall-clock milliseconds boxed as a Long.
 */
package app.support5;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeMillisFunction extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTimeMillisFunction INSTANCE;

    static {
        // The arguments name the referenced method and its JVM descriptor, where ()J means no
        // parameters and a long result.
        INSTANCE = new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    public CurrentTimeMillisFunction(int n, Class clazz, String string, String string2, int n2) {
        super(n, clazz, string, string2, n2);
    }

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
