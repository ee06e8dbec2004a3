/*
 * Immutable player state for the file being played, with its last published position and its total
 * length. VoicePlayer.play creates it at zero or at the resume point, and tick replaces it only
 * when the read position changes. Equal fields compare equal, which lets tick skip unchanged
 * positions.
 */
package app.voice;

import util.AppLog;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class PlayingState implements PlayerState {
    public final File file;
    public final long positionMs;

    public PlayingState(File file, long j, long j2) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.positionMs = j;
        this.durationMs = j2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayingState)) {
            return false;
        }
        PlayingState playingState = (PlayingState) obj;
        return Intrinsics.areEqual(this.file, playingState.file) && this.positionMs == playingState.positionMs && this.durationMs == playingState.durationMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.durationMs) + AppLog.hash(this.file.hashCode() * 31, 31, this.positionMs);
    }

    public final String toString() {
        return "Playing(file=" + this.file + ", positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ")";
    }

    public final long durationMs;
}
