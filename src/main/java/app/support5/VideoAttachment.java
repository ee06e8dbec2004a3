/*
 * Holds a video file with an optional poster file, a whole-second duration and an optional width
 * and height as one immutable value. Only file is required. equals and hashCode both use all five
 * fields, so equal values match in sets and maps.
 */
package app.support5;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class VideoAttachment {
    public final File file;
    public final File posterFile;
    /**
     * Whole seconds as an int; it is neither null-checked nor range-checked, so zero or negative
     * values are stored as given.
     */
    public final int durationSec;
    public final Integer width;
    public final Integer height;

    public VideoAttachment(File file, File posterFile, int durationSec, Integer width, Integer height) {
        // Only file is checked; posterFile, width and height may be null.
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.posterFile = posterFile;
        this.durationSec = durationSec;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoAttachment)) {
            return false;
        }
        VideoAttachment other = (VideoAttachment) o;
        if (!Intrinsics.areEqual(file, other.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(posterFile, other.posterFile)) {
            return false;
        }
        if (durationSec != other.durationSec) {
            return false;
        }
        if (!Intrinsics.areEqual(width, other.width)) {
            return false;
        }
        if (!Intrinsics.areEqual(height, other.height)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 31-based fold in field order; a null posterFile, width or height contributes 0, and
        // durationSec is combined via AppLog.mix.
        int result = file.hashCode() * 31;
        int withPoster = (result + (posterFile == null ? 0 : posterFile.hashCode())) * 31;
        int withDuration = AppLog.mix(durationSec, withPoster, 31);
        int withWidth = (withDuration + (width == null ? 0 : width.hashCode())) * 31;
        return withWidth + (height != null ? height.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists all five fields, printing null for any missing optional value.
        return "VideoAttachment(file=" + file + ", posterFile=" + posterFile + ", durationSec=" + durationSec
                + ", width=" + width + ", height=" + height + ")";
    }
}
