/*
 * Holds one live throughput reading, current Mbps, a completion percent and the test Phase, as a
 * Metric value with field-by-field equality.
 */
package app.speedtest;

import util.AppLog;

public final class Throughput implements Metric {
    public final double mbpsLive;
    public final Phase phase;
    public final int percent;

    public Throughput(double mbpsLive, int percent, Phase phase) {
        this.mbpsLive = mbpsLive;
        this.percent = percent;
        this.phase = phase;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Throughput)) {
            return false;
        }
        Throughput that = (Throughput) other;
        // mbpsLive uses Double.compare, so two NaN readings are equal.
        if (Double.compare(this.mbpsLive, that.mbpsLive) != 0) {
            return false;
        }
        if (this.percent != that.percent) {
            return false;
        }
        return this.phase == that.phase;
    }

    @Override
    public final int hashCode() {
        return this.phase.hashCode() + AppLog.mix(this.percent, Double.hashCode(this.mbpsLive) * 31, 31);
    }

    @Override
    public final String toString() {
        return "Throughput(mbpsLive=" + this.mbpsLive + ", percent=" + this.percent + ", phase=" + this.phase + ")";
    }
}
