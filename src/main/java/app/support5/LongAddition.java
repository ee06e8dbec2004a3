/*
 * Function-reference object for Long.plus that adds two boxed numbers as longs. The PLUS singleton
 * is shared, and LongSumMerger uses it.
 */
package app.support5;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class LongAddition extends FunctionReferenceImpl implements Function2 {
    public static final LongAddition PLUS =
            new LongAddition(2, long.class, "plus", "plus(J)J", 0);

    public LongAddition(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is accepted and read with longValue, and overflow wraps as in Java long
        // addition.
        return Long.valueOf(
                ((Number) obj).longValue() + ((Number) obj2).longValue());
    }
}
