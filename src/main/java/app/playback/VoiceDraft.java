/*
 * Immutable recorded voice clip: its file, its length in milliseconds and a list of amplitude
 * samples, with value equality over all three and a helper that turns the length into whole
 * seconds.
 */
package app.playback;

import java.io.File;
import java.util.List;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class VoiceDraft {
    public final File file;
    public final long durationMs;
    public final List amplitudes;

    public VoiceDraft(File file, long durationMs, List amplitudes) {
        this.file = file;
        this.durationMs = durationMs;
        this.amplitudes = amplitudes;
    }

    /** Duration rounded to whole seconds, at least 1. */
    public final int durationSeconds() {
        // Example: 1499 ms gives 1.499 and rounds to 1, 1500 ms rounds to 2, and 300 ms rounds to
        // 0 and is raised to 1.
        double d = ((double) this.durationMs) / 1000.0d;
        if (Double.isNaN(d)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round returns a long here, so the value is floored at 1 as a long and only then
        // cast to int.
        return (int) Math.max(1L, Math.round(d));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceDraft)) {
            return false;
        }
        VoiceDraft voiceDraft = (VoiceDraft) obj;
        return Intrinsics.areEqual(this.file, voiceDraft.file) && this.durationMs == voiceDraft.durationMs && Intrinsics.areEqual(this.amplitudes, voiceDraft.amplitudes);
    }

    @Override
    public final int hashCode() {
        // Needs non-null file and amplitudes, since both hashCode() calls are made directly.
        return this.amplitudes.hashCode() + AppLog.hash(this.file.hashCode() * 31, 31, this.durationMs);
    }

    @Override
    public final String toString() {
        return "VoiceDraft(file=" + this.file + ", durationMs=" + this.durationMs + ", amplitudes=" + this.amplitudes + ")";
    }
}
