package app.speedtest;

/** The stage of a speed test that a Throughput sample belongs to. */
public enum Phase {
    DOWNLOAD,
    UPLOAD
}
