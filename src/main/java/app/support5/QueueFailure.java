/*
 * Enqueue outcome with two shared instances, TIMEOUT and OFFLINE, told apart by identity.
 */
package app.support5;

public final class QueueFailure extends EnqueueResult {
    public static final QueueFailure TIMEOUT = new QueueFailure();
    public static final QueueFailure OFFLINE = new QueueFailure();
}
