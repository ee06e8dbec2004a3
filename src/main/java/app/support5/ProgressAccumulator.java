/*
 * Okio sink wrapper that counts bytes for a progress display. After each write reaches the
 * delegate, the byte count is added to the ProgressReporter's amounts map under the
 * ThrottledBody's count key, and the reporter recomputes the percentage.
 */
package app.support5;

import java.util.concurrent.ConcurrentHashMap;

import app.speedtest.ThrottledBody;

public final class ProgressAccumulator extends okio.ForwardingSink {
    public final ThrottledBody progress;

    public ProgressAccumulator(
            okio.Sink delegate, ThrottledBody throttledBody) {
        super(delegate);
        this.progress = throttledBody;
    }

    @Override
    public final void write(okio.Buffer buffer, long count) throws java.io.IOException {
        // Counting comes after the delegate write, so a write that throws adds nothing.
        super.write(buffer, count);
        ProgressReporter progressReporter = (ProgressReporter) this.progress.progressListener;
        int key = this.progress.count;
        ConcurrentHashMap amounts = progressReporter.amounts;
        Long amount = Long.valueOf(count);
        LongAddition longAddition = LongAddition.PLUS;
        amounts.merge(Integer.valueOf(key), amount, new LongSumMerger());
        progressReporter.reportProgress();
    }
}
