/*
 * Turns a cumulative byte counter sampled over time into a smoothed instantaneous rate and a
 * post-warm-up average, both in megabits per second; addSample expects increasing nanosecond
 * times, and averageMbps reads the window that addSample opens.
 */
package app.speedtest;

import java.util.ArrayList;

public final class ThroughputMeter {
    public long lastNanos;
    public long lastBytes;
    public double smoothedMbps;
    public long startNanos;
    public long startBytes;
    public final ArrayList<Double> samples = new ArrayList<>();

    // Average throughput since the warm-up period ended.
    public final double averageMbps() {
        long start = this.startNanos;
        if (start != 0 && this.lastNanos > start) {
            double elapsedSec = (this.lastNanos - start) / 1.0E9d;
            long bytes = this.lastBytes - this.startBytes;
            if (elapsedSec <= 0.0d || bytes <= 0) {
                return 0.0d;
            }
            // Example: 5,000,000 bytes over 2 s give 40 Mbit, so 20 Mbps; the bytes of the sample
            // that opened the window sit in startBytes and are not counted.
            return (bytes * 8.0d) / 1000000.0d / elapsedSec;
        }
        return 0.0d;
    }

    public final double addSample(long nowNanos, long bytes, long tStart) {
        long previous = this.lastNanos;
        // The first call only records a baseline and returns 0, since there is no interval yet.
        if (previous == 0) {
            this.lastNanos = nowNanos;
            this.lastBytes = bytes;
            return 0.0d;
        }
        long dtNanos = nowNanos - previous;
        double dtSec = dtNanos / 1.0E9d;
        if (dtSec <= 0.0d) {
            return this.smoothedMbps;
        }
        // Bytes are clamped at 0 if the total went down. Example: 1,000,000 new bytes over 0.5 s
        // give 8 Mbit, so 16 Mbps.
        long dBytes = Math.max(0L, bytes - this.lastBytes);
        double instMbps = (dBytes * 8.0d) / 1000000.0d / dtSec;
        this.lastNanos = nowNanos;
        this.lastBytes = bytes;
        // Smoothing keeps 70% of the old value: from 80, a 40 Mbps sample gives 56 + 12 = 68; a
        // smoothed value of 0 or less is replaced outright.
        this.smoothedMbps = this.smoothedMbps <= 0.0d ? instMbps : (this.smoothedMbps * 0.7d) + (0.3d * instMbps);
        // Samples from the first half second are ignored as warm-up.
        if (nowNanos - tStart >= 500000000) {
            if (this.startNanos == 0) {
                this.startNanos = nowNanos;
                this.startBytes = bytes;
            }
            this.samples.add(Double.valueOf(instMbps));
        }
        return this.smoothedMbps;
    }
}
