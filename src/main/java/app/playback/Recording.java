/*
 * RecordingState snapshot of a recording in progress: elapsed and remaining milliseconds plus a
 * list of amplitude samples. Equality compares all three fields, and the list compares element by
 * element.
 */
package app.playback;


import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Recording implements RecordingState {
    public final long elapsedMs;

    public final long remainingMs;
    /**
     * Raw list that hashCode needs to be non-null; two snapshots with the same samples in the same
     * order are equal.
     */
    public final List amplitudes;

    public Recording(long elapsedMs, long remainingMs, List amplitudes) {
        this.elapsedMs = elapsedMs;
        this.remainingMs = remainingMs;
        this.amplitudes = amplitudes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Recording)) return false;
        Recording recording = (Recording) other;
        if (this.elapsedMs != recording.elapsedMs) return false;
        if (this.remainingMs != recording.remainingMs) return false;
        return Intrinsics.areEqual(this.amplitudes, recording.amplitudes);
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.elapsedMs);
        result = 31 * result + Long.hashCode(this.remainingMs);
        result = 31 * result + this.amplitudes.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Recording(elapsedMs=" + this.elapsedMs + ", remainingMs=" + this.remainingMs + ", amplitudes=" + this.amplitudes + ")";
    }
}
