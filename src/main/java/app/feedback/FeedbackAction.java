package app.feedback;

/** Follow-up action that the feedback sheet offers after an answer. */
public enum FeedbackAction {
    CHAT_WITH_SUPPORT,
    TRY_ANOTHER_SERVER,
    TRY_PAYMENT_AGAIN,
    SEE_PREMIUM_INCLUDES,
    SEE_ALL_PLANS
}
