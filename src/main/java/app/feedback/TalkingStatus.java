package app.feedback;

/** Stage of the feedback sheet: still talking, or the user asked not to be asked again. */
public enum TalkingStatus {
    TALKING,
    DONT_ASK_AGAIN
}
