/*
 * Holds a progress callback together with a last and a minimum progress, both starting at 0, and a
 * threshold that starts at 0.95.
 */
package app.media;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressReporter {
    public float lastProgress;
    public float minProgress;
    public final Function1 report;
    public float threshold;

    public ProgressReporter(Function1 report) {
        Intrinsics.checkNotNullParameter(report, "report");
        this.report = report;
        this.threshold = 0.95f;
    }
}
