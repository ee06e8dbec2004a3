/*
 * RecordingState for a voice draft being played, with its current offset in milliseconds. Two
 * values are equal only when the draft and the position both match, and toString prints it as
 * Playing(...).
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;


public final class Playing2 implements RecordingState {
    public final VoiceDraft draft;

    public final long positionMs;

    public Playing2(VoiceDraft draft, long positionMs) {
        this.draft = draft;
        this.positionMs = positionMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Playing2)) return false;
        Playing2 playing = (Playing2) o;
        return Intrinsics.areEqual(this.draft, playing.draft)
                && this.positionMs == playing.positionMs;
    }

    @Override
    public int hashCode() {
        // Multiply-by-31 mix of draft and position; the draft must be non-null.
        int result = draft.hashCode();
        result = 31 * result + Long.hashCode(this.positionMs);
        return result;
    }

    @Override
    public String toString() {
        return "Playing(draft=" + this.draft + ", positionMs=" + this.positionMs + ")";
    }
}
