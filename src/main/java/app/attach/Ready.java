/*
 * Wraps a video that is ready to attach as one kind of attach result, equal to another Ready
 * exactly when their videos are equal.
 */
package app.attach;

import app.support5.VideoAttachment;
import kotlin.jvm.internal.Intrinsics;

/**
 * A video that is ready to attach as [video].
 */
public final class Ready implements AttachResult {
    public final VideoAttachment video;

    public Ready(VideoAttachment videoAttachment) {
        // Throws on a null video at construction, so hashCode and equals can use video without a
        // null check.
        Intrinsics.checkNotNullParameter(videoAttachment, "video");
        this.video = videoAttachment;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ready)) {
            return false;
        }
        return Intrinsics.areEqual(this.video, ((Ready) obj).video);
    }

    public final int hashCode() {
        return this.video.hashCode();
    }

    public final String toString() {
        return "Ready(video=" + this.video + ")";
    }
}
