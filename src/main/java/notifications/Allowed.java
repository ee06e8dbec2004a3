package notifications;

/** Fire the notification. */
public final class Allowed implements Decision {
    /**
     * Holds no state, so this single instance serves every allowed decision.
     */
    public static final Allowed INSTANCE = new Allowed();
}
