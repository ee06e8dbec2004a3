/*
 * RecordingState for a voice draft whose playback is paused at positionMs. Equality and hashing
 * use both the draft and the position, so the same draft paused at 1000 ms and at 2000 ms gives
 * two different states.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;


public final class PlaybackPaused implements RecordingState  {
    public final VoiceDraft draft;

    public final long positionMs;

    public PlaybackPaused(VoiceDraft draft, long positionMs) {
        this.draft = draft;
        this.positionMs = positionMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaybackPaused)) return false;
        PlaybackPaused that = (PlaybackPaused) o;
        return Intrinsics.areEqual(this.draft, that.draft)
                && this.positionMs == that.positionMs;
    }

    @Override
    public int hashCode() {
        // Needs a non-null draft.
        int result = draft.hashCode();
        result = 31 * result + Long.hashCode(positionMs);
        return result;
    }

    @Override
    public String toString() {
        return "PlaybackPaused(draft=" + draft + ", positionMs=" + positionMs + ")";
    }
}
