package app.speedtest;

/** A live figure of a running speed test: a latency sample or a throughput sample. */
public interface Metric {
}
