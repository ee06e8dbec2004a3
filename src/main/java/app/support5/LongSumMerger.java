/*
 * Map merge function that sums the old and new Long through LongAddition.PLUS.
 */
package app.support5;

import java.util.function.BiFunction;

public final class LongSumMerger implements BiFunction {
    @Override
    public final Object apply(Object first, Object second) {
        return (Long) LongAddition.PLUS.invoke(first, second);
    }
}
