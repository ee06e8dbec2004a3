package app.push;

/**
 * Stateless singleton; use INSTANCE.
 */
public final class PushDefaults {
    public static final PushDefaults INSTANCE = new PushDefaults();
    /** The route of a support push that names no ticket: the ticket list. */
    public static final PushDefaults fallback = INSTANCE;
}
