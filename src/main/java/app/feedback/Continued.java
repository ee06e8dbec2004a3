/*
 * A singleton outcome with no fields; it has no equals override, so it compares by identity.
 */
package app.feedback;

public final class Continued extends FeedbackOutcome {
    public static final Continued INSTANCE = new Continued();
}
