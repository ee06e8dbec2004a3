/*
 * Immutable recording state for playback in progress on one file, holding the current position and
 * the total length in milliseconds. Equality needs the file, position and duration to all match,
 * and a Playing never equals a Paused with the same fields, because equals checks the class first.
 */
package app.playback;

import java.io.File;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


/** Playback in progress at [positionMs] out of [durationMs]. */
public final class Playing implements RecordingState {
    public final File file;
    public final long positionMs;
    public final long durationMs;

    public Playing(File file, long positionMs, long durationMs) {
        this.file = file;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Playing)) {
            return false;
        }
        Playing playing = (Playing) obj;
        return Intrinsics.areEqual(this.file, playing.file) && this.positionMs == playing.positionMs && this.durationMs == playing.durationMs;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null file, since file.hashCode() is called directly, although equals accepts
        // null.
        return Long.hashCode(this.durationMs) + AppLog.hash(this.file.hashCode() * 31, 31, this.positionMs);
    }

    @Override
    public final String toString() {
        return "Playing(file=" + this.file + ", positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ")";
    }
}
