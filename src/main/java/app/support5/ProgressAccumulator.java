package app.support5;

import java.util.concurrent.ConcurrentHashMap;

import app.speedtest.ThrottledBody;

public final class ProgressAccumulator extends ak.l_2 {
    public final ThrottledBody progress;

    public ProgressAccumulator(
            ak.i_2 delegate, ThrottledBody throttledBody) {
        super(delegate);
        this.progress = throttledBody;
    }

    @Override
    public final void t(ak.h buffer, long count) {
        // The count is recorded only after this write returns, so a write that throws adds
        // nothing.
        z.t(buffer, count);
        ProgressReporter progressReporter = (ProgressReporter) this.progress.progressListener;
        int key = this.progress.byteCount;
        ConcurrentHashMap amounts = progressReporter.amounts;
        Long amount = Long.valueOf(count);
        LongAddition longAddition = LongAddition.PLUS;
        // Counts accumulate under the body's byteCount key, so repeated writes add up rather than
        // overwrite.
        amounts.merge(Integer.valueOf(key), amount, new LongSumMerger());
        progressReporter.reportProgress();
    }
}
