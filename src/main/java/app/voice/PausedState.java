/*
 * Immutable player state for a file paused at positionMs out of durationMs; pause2 creates it from
 * the playing state. VoicePlayer.play resumes from it when asked for the same file and restarts at
 * zero once positionMs has reached durationMs. Equality compares all three fields.
 */
package app.voice;

import util.AppLog;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class PausedState implements PlayerState {
    public final File file;
    public final long positionMs;

    public PausedState(File file, long j, long j2) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.positionMs = j;
        this.durationMs = j2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PausedState)) {
            return false;
        }
        PausedState pausedState = (PausedState) obj;
        return Intrinsics.areEqual(this.file, pausedState.file) && this.positionMs == pausedState.positionMs && this.durationMs == pausedState.durationMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.durationMs) + AppLog.hash(this.file.hashCode() * 31, 31, this.positionMs);
    }

    public final String toString() {
        return "Paused(file=" + this.file + ", positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ")";
    }

    public final long durationMs;
}
