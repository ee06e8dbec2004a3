/*
 * Player state meaning that playback of one file failed; VoicePlayer emits it when opening or
 * starting fails or when a PlayerCallback reports an error for the current file. Equality and the
 * hash depend on the file alone.
 */
package app.voice;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class FailedState implements PlayerState {
    public final File file;

    public FailedState(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FailedState)) {
            return false;
        }
        FailedState failedState = (FailedState) obj;
        if (Intrinsics.areEqual(this.file, failedState.file)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.file.hashCode();
    }

    public final String toString() {
        return "Failed(file=" + this.file + ")";
    }
}
