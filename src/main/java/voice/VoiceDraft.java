/*
 * A finished recording waiting to be used or discarded, holding its audio file, its length in
 * milliseconds and the amplitude values that VoiceRecorder bucketed for it.
 */
package voice;

import util.AppLog;


import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceDraft {
    public final List amplitudes;
    public final long durationMs;
    public final File file;

    public VoiceDraft(File file, long durationMs, List amplitudes) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.durationMs = durationMs;
        this.amplitudes = amplitudes;
    }

    /**
     * Rounds milliseconds to whole seconds, halves rounding up, and never reports less than 1:
     * 1499 ms gives 1, 1500 ms gives 2, and 400 ms gives 1.
     */
    public final int durationSeconds() {
        double doubleValue = this.durationMs / 1000.0d;
        if (Double.isNaN(doubleValue)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return (int) Math.max(1L, Math.round(doubleValue));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof VoiceDraft)) { return false; }
        VoiceDraft other = (VoiceDraft) obj;
        if (!Intrinsics.areEqual(this.file, other.file)) { return false; }
        if (this.durationMs != other.durationMs) { return false; }
        if (!Intrinsics.areEqual(this.amplitudes, other.amplitudes)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines file, durationMs and amplitudes, the same three fields equals compares.
        int hashCode = this.file.hashCode() * 31;
        long j = this.durationMs;
        return this.amplitudes.hashCode() + AppLog.hash(hashCode, 31, j);
    }

    @Override
    public final String toString() {
        return "VoiceDraft(file=" + this.file + ", durationMs=" + this.durationMs + ", amplitudes=" + this.amplitudes + ")";
    }
}
