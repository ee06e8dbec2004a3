package app.support;

import java.util.List;

import okhttp3.Response;

/**
 * The speed-test helpers that SpeedTestEngine calls under this name: the spread of latency samples
 * and the two figures that the speed-test host reports in an upload's response headers; the
 * streaming quality that a download speed allows.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Population standard deviation (divides by n); fewer than two values give 0. */
    public static double calculateStdDev(List<Double> values) {
        return app.support3.AppUtils.calculateStdDev(values);
    }

    /** The byte count the host received (cf-meta-upload-bytes); 0 when missing or not a number. */
    public static long getUploadBytes(Response response) {
        String value = response.header("cf-meta-upload-bytes");
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The dur= of the first server-timing entry named cfSpeedWorker; 0 when missing or malformed. */
    public static double getServerTimingDuration(Response response) {
        for (String header : response.headers("server-timing")) {
            for (String entry : header.split(",")) {
                String trimmed = entry.trim();
                if (!trimmed.regionMatches(true, 0, "cfSpeedWorker", 0, 13)) {
                    continue;
                }
                int at = trimmed.indexOf("dur=");
                if (at < 0) {
                    return 0.0d;
                }
                try {
                    double duration = Double.parseDouble(trimmed.substring(at + 4).trim());
                    return duration >= 0 ? duration : 0.0d;
                } catch (NumberFormatException e) {
                    return 0.0d;
                }
            }
        }
        return 0.0d;
    }

    /**
     * Thresholds are checked from the highest down with inclusive bounds: 25.0 gives "4K UHD",
     * 24.9 gives "1080p HD", 5.0 gives "720p HD" and 1.5 gives "SD". Anything lower, including
     * negatives and NaN (every comparison with NaN is false), gives "Poor".
     */
    public static final String qualityLabel(double speed) {
        if (speed >= 25.0) {
            return "4K UHD";
        }
        if (speed >= 8.0) {
            return "1080p HD";
        }
        if (speed >= 4.0) {
            return "720p HD";
        }
        if (speed >= 1.5) {
            return "SD";
        }
        return "Poor";
    }
}
