/*
 * Holds a finished recording: the file it was written to, its measured length in milliseconds and
 * the waveform of peak levels built by VoiceRecorder.finishRecording. Recorder draft states carry
 * it, and finishDraft hands it to callers. Equality and the hash cover all three fields.
 */
package app.voice;

import util.AppLog;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceDraft {
    public final List<Integer> amplitudes;

    public VoiceDraft(File file, long j, List list) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.durationMs = j;
        this.amplitudes = list;
    }

    // Rounded duration in seconds, never less than one.
    public final int durationSeconds() {
        double seconds = this.durationMs / 1000.0d;
        if (Double.isNaN(seconds)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round rounds halves up: 1499 ms gives 1.499 and 1 second, 1500 ms gives 2, and 300
        // ms gives 0, which is raised to 1.
        return (int) Math.max(1L, Math.round(seconds));
    }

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

    public final int hashCode() {
        return this.amplitudes.hashCode() + AppLog.hash(this.file.hashCode() * 31, 31, this.durationMs);
    }

    public final String toString() {
        return "VoiceDraft(file=" + this.file + ", durationMs=" + this.durationMs + ", amplitudes=" + this.amplitudes + ")";
    }

    public final File file;
    public final long durationMs;
}
