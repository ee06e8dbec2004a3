/*
 * Pairs an audio file with its duration in whole seconds as an immutable value, compared and
 * hashed on both fields.
 */
package app.support5;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceAttachment {
    public final File file;
    public final int durationSec;

    /**
     * Arguments come duration first and file second, the reverse of the field and toString order.
     */
    public VoiceAttachment(int durationSec, File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.durationSec = durationSec;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoiceAttachment)) {
            return false;
        }
        VoiceAttachment other = (VoiceAttachment) o;
        if (!Intrinsics.areEqual(file, other.file)) {
            return false;
        }
        return durationSec == other.durationSec;
    }

    @Override
    public final int hashCode() {
        int result = file.hashCode() * 31;
        // A file hash of 10 and a duration of 12 give 10 * 31 + 12 = 322.
        return Integer.hashCode(durationSec) + result;
    }

    @Override
    public final String toString() {
        return "VoiceAttachment(file=" + file + ", durationSec=" + durationSec + ")";
    }
}
