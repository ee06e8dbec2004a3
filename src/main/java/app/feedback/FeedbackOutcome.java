package app.feedback;

/** Outcome of a feedback prompt: Continued or Skipped. */
public abstract class FeedbackOutcome {
}
