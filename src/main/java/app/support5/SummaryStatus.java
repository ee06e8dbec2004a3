package app.support5;

/**
 * A ticket's outbox state as the list row shows it, from MediaSupportUtils.computeStatus: a failed
 * item outranks a waiting one, and NONE means nothing of the ticket is left in the outbox.
 */
public enum SummaryStatus {
    NONE,
    WAITING,
    FAILED
}
