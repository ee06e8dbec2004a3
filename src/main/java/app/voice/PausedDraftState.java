/*
 * Recorder state for a recorded draft whose playback is paused at positionMs. currentDraft yields
 * its draft, so finishDraft can hand it out and discardOrFinish can delete its file. Its text form
 * is labelled PlaybackPaused, and equality covers both the draft and the position.
 */
package app.voice;

import kotlin.jvm.internal.Intrinsics;

public final class PausedDraftState implements RecorderState {
    public final VoiceDraft draft;
    public final long positionMs;

    public PausedDraftState(VoiceDraft voiceDraft, long j) {
        this.draft = voiceDraft;
        this.positionMs = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PausedDraftState)) {
            return false;
        }
        PausedDraftState pausedDraftState = (PausedDraftState) obj;
        return Intrinsics.areEqual(this.draft, pausedDraftState.draft) && this.positionMs == pausedDraftState.positionMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.positionMs) + (this.draft.hashCode() * 31);
    }

    public final String toString() {
        return "PlaybackPaused(draft=" + this.draft + ", positionMs=" + this.positionMs + ")";
    }
}
