/*
 * Holds one latency measurement, an average in whole milliseconds with jitter and loss as doubles,
 * as a Metric value with field-by-field equality.
 */
package app.speedtest;

import util.AppLog;

public final class Latency implements Metric {
    public final long avgMs;
    public final double jitterMs;
    public final double lossPct;

    /**
     * The argument order, jitter then loss then average, differs from the field order; jitterMs
     * and lossPct are both doubles, so swapping them at a call site compiles without complaint.
     */
    public Latency(double jitterMs, double lossPct, long avgMs) {
        this.avgMs = avgMs;
        this.jitterMs = jitterMs;
        this.lossPct = lossPct;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Latency)) {
            return false;
        }
        Latency that = (Latency) other;
        if (this.avgMs != that.avgMs) {
            return false;
        }
        if (Double.compare(this.jitterMs, that.jitterMs) != 0) {
            return false;
        }
        return Double.compare(this.lossPct, that.lossPct) == 0;
    }

    @Override
    public final int hashCode() {
        return (((Long.hashCode(this.avgMs) * 31) + Double.hashCode(this.jitterMs)) * 31) + Double.hashCode(this.lossPct);
    }

    @Override
    public final String toString() {
        StringBuilder sb = AppLog.builder(this.avgMs, "Latency(avgMs=", ", jitterMs=");
        sb.append(this.jitterMs);
        sb.append(", lossPct=");
        sb.append(this.lossPct);
        sb.append(")");
        return sb.toString();
    }
}
