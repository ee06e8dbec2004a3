package app.support5;

/** Result of enqueueing a support message: RefusedWithKind, QueueFailure or NotQueued. */
public abstract class EnqueueResult {
}
