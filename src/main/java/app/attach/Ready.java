package app.attach;

import app.support5.VideoAttachment;

/**
 * A video that is ready to attach as [video].
 */
public final class Ready implements AttachResult {
    public final VideoAttachment video;

    public Ready(VideoAttachment videoAttachment) {
        ri.k_2.j("video", videoAttachment);
        this.video = videoAttachment;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ready)) {
            return false;
        }
        return ri.k_2.b(this.video, ((Ready) obj).video);
    }

    public final int hashCode() {
        // The hash comes straight from video, and equals defers to the video's own equality, so
        // video must not be null.
        return this.video.hashCode();
    }

    public final String toString() {
        return "Ready(video=" + this.video + ")";
    }
}
