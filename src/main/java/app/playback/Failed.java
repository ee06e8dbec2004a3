/*
 * Recording state marking playback of one file as failed. Equality and hash depend only on that
 * file, and hashCode calls file.hashCode() directly, so the file must not be null.
 */
package app.playback;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;


public final class Failed implements RecordingState {
    public final File file;

    public Failed(File file) {
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Failed) && Intrinsics.areEqual(this.file, ((Failed) obj).file);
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
