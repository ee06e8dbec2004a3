package voice;

import de.blinkt.openvpn.feature.support.voice.PlaybackState;

import util.AppLog;


import java.io.File;
import kotlin.jvm.internal.Intrinsics;

/**
 * State for a voice file that is playing, with its playback position and duration in milliseconds;
 * two values are equal only when file, position and duration all match.
 */
public final class Playing implements PlaybackState {
    public final long durationMs;
    public final File file;
    public final long positionMs;

    public Playing(File file, long positionMs, long durationMs) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof Playing)) { return false; }
        Playing other = (Playing) obj;
        if (!Intrinsics.areEqual(this.file, other.file)) { return false; }
        if (this.positionMs != other.positionMs) { return false; }
        if (this.durationMs != other.durationMs) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from file.hashCode() * 31, folds in positionMs through AppLog.hash with
        // multiplier 31, then adds Long.hashCode(durationMs). It uses the same three fields as
        // equals, so equal values hash equally.
        int hashCode = this.file.hashCode() * 31;
        long j = this.positionMs;
        int i = AppLog.hash(hashCode, 31, j);
        long j2 = this.durationMs;
        return Long.hashCode(j2) + i;
    }

    @Override
    public final String toString() {
        return "Playing(file=" + this.file + ", positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ")";
    }
}
