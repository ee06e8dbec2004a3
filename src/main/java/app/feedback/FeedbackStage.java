package app.feedback;

/** Stage of the feedback sheet's prompt. */
public enum FeedbackStage {
    ASKING,
    ANSWERED,
    DONT_ASK_AGAIN
}
