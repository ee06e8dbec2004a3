/*
 * Playback state for a voice file whose playback failed; it is compared and hashed by file alone.
 */
package voice;

import de.blinkt.openvpn.feature.support.voice.PlaybackState;


import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class Failed implements PlaybackState {
    public final File file;

    public Failed(File file) {
        // A null file is rejected here, which lets hashCode call file.hashCode without a check.
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof Failed)) { return false; }
        Failed other = (Failed) obj;
        if (!Intrinsics.areEqual(this.file, other.file)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(file=" + this.file + ")";
    }
}
