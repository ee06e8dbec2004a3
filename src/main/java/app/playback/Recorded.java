/*
 * RecordingState holding the VoiceDraft of a finished recording. Equality and hashing depend only
 * on the draft, which hashCode needs to be non-null.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;


public final class Recorded implements RecordingState {
    public final VoiceDraft draft;

    public Recorded(VoiceDraft draft) {
        this.draft = draft;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Recorded)) return false;
        Recorded recorded = (Recorded) other;
        return Intrinsics.areEqual(this.draft, recorded.draft);
    }

    @Override
    public int hashCode() {
        return this.draft.hashCode();
    }


    public String toString() {
        return "Recorded(draft=" + this.draft + ")";
    }
}
