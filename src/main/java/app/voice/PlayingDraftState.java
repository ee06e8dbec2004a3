/*
 * Recorder state for a draft being played back at positionMs. resumeOrTick pauses the player only
 * in this state, and, like the other draft states, it yields its draft through currentDraft.
 * Equality and the hash combine the draft with the position.
 */
package app.voice;

import kotlin.jvm.internal.Intrinsics;

public final class PlayingDraftState implements RecorderState {
    public final VoiceDraft draft;
    public final long positionMs;

    public PlayingDraftState(VoiceDraft voiceDraft, long j) {
        this.draft = voiceDraft;
        this.positionMs = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayingDraftState)) {
            return false;
        }
        PlayingDraftState playingDraftState = (PlayingDraftState) obj;
        return Intrinsics.areEqual(this.draft, playingDraftState.draft) && this.positionMs == playingDraftState.positionMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.positionMs) + (this.draft.hashCode() * 31);
    }

    public final String toString() {
        return "Playing(draft=" + this.draft + ", positionMs=" + this.positionMs + ")";
    }
}
