package app.alwayson;

/**
 * Stateless probe result with one shared INSTANCE, compared by identity.
 */
public final class Unavailable extends ProbeResult {
    public static final Unavailable INSTANCE = new Unavailable();
}
