package app.feedback;

/** How the user answers in the feedback sheet. */
public enum FeedbackMode {
    TYPE,
    VOICE
}
