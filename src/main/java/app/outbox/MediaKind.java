package app.outbox;

/**
 * The kind of a queued media upload. The declaration order is the one that
 * MediaSupportUtils.toMessageKind and the upload's mime type follow: 0 VOICE, 1 IMAGE, 2 VIDEO.
 */
public enum MediaKind {
    VOICE,
    IMAGE,
    VIDEO
}
