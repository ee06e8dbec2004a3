/*
 * Four field-less shared event constants; with no equals override, each compares by identity.
 */
package app.feedback;

public final class FeedbackEvent extends FeedbackEvent2 {
    public static final FeedbackEvent IDLE = new FeedbackEvent();
    public static final FeedbackEvent LOADING = new FeedbackEvent();
    public static final FeedbackEvent SENDING = new FeedbackEvent();
    public static final FeedbackEvent RECORDING = new FeedbackEvent();
}
