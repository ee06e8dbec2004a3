package app.feedback;

/** What a feedback confirmation speaks of: a message, a voice note, a video, or a send held offline. */
public enum MessageKind2 {
    MESSAGE,
    VOICE,
    VIDEO,
    OFFLINE
}
