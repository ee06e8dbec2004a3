package app.media;

/**
 * threshold starts at 0.95, while lastProgress and minProgress start at 0.
 */
public final class ProgressReporter {
    public float lastProgress;
    public float minProgress;
    public final qi.l_2 report;
    public float threshold;

    public ProgressReporter(qi.l_2 report) {
        ri.k_2.j("report", report);
        this.report = report;
        this.threshold = 0.95f;
    }
}
