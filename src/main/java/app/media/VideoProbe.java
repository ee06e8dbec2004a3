/*
 * Immutable value holding a video's duration in seconds and its width and height, with value-based
 * equality, hashing and a readable toString.
 */
package app.media;

import util.AppLog;

public final class VideoProbe {
    public final double durationSeconds;
    public final int width;
    public final int height;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoProbe)) {
            return false;
        }
        VideoProbe videoProbe = (VideoProbe) other;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, unlike ==.
        return Double.compare(this.durationSeconds, videoProbe.durationSeconds) == 0 && this.width == videoProbe.width && this.height == videoProbe.height;
    }

    @Override
    public final int hashCode() {
        // Equal probes give equal hashes because every input comes from the same three fields that
        // equals compares.
        int durationHash = Double.hashCode(this.durationSeconds) * 31;
        int widthHash = AppLog.mix(this.width, durationHash, 31);
        return Integer.hashCode(this.height) + widthHash;
    }

    @Override
    public final String toString() {
        return "Probe(durationSeconds=" + this.durationSeconds + ", width=" + this.width + ", height=" + this.height + ")";
    }

    public VideoProbe(double durationSeconds, int width, int height) {
        this.durationSeconds = durationSeconds;
        this.width = width;
        this.height = height;
    }
}
