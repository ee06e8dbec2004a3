package app.feedback;

/** Why the feedback prompt is not shown now. */
public enum SkipReason {
    PREMIUM,
    RECONNECTED,
    BUSY,
    ALREADY_ASKING,
    ASKED_RECENTLY,
    ASKED_THIS_PLACE_RECENTLY,
    DONT_ASK_AGAIN,
    PLACE_OFF
}
