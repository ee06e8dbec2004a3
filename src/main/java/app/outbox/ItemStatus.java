package app.outbox;

/** State of an item in the support outbox. */
public enum ItemStatus {
    QUEUED,
    SENDING,
    FAILED_PERMANENT
}
