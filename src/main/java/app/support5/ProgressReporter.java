/*
 * Turns the per-key byte counts filled by ProgressAccumulator into a percentage of total, and
 * calls the callback only when that percentage rises.
 */
package app.support5;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ProgressReporter {
    public final long total;
    public final kotlin.jvm.functions.Function1 callback;
    public final ConcurrentHashMap amounts;
    public volatile int lastPercent;

    public ProgressReporter(long total, kotlin.jvm.functions.Function1 switchCallback) {
        this.total = total;
        this.callback = switchCallback;
        this.amounts = new ConcurrentHashMap();
        // Starting at -1 lets the first report, even one of 0, reach the callback.
        this.lastPercent = -1;
    }

    public final void reportProgress() {
        long total = this.total;
        int percent = 0;
        // With a total of zero or less, nothing is summed and the percent stays 0.
        if (total > 0) {
            long sum = 0;
            Collection values = this.amounts.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            for (Number number : (Collection<Number>) values) {
                sum += number.longValue();
            }
            if (sum > total) {
                sum = total;
            }
            // Example: with total 200 and amounts 50 and 70, the sum is 120 and the percent is 60;
            // a full sum of 200 gives 100, which is capped to 99.
            percent = RangesKt.coerceIn((int) ((sum * 100) / total), 0, 99);
        }
        // Lower or repeated values are dropped, so the callback sees a strictly rising sequence.
        if (percent > this.lastPercent) {
            this.lastPercent = percent;
            this.callback.invoke(percent);
        }
    }
}
