/*
 * Send outcome with two shared instances, PENDING and IDLE, compared by identity.
 */
package app.support5;

public final class SimpleOutcome extends SendOutcome {
    public static final SimpleOutcome PENDING = new SimpleOutcome();
    public static final SimpleOutcome IDLE = new SimpleOutcome();
}
