package app.feedback;

/** Event of the feedback flow: a FeedbackEvent stage or a Finish. */
public abstract class FeedbackEvent2 {
}
