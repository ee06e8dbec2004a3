package app.alwayson;

/**
 * Field-less probe result exposing one shared INSTANCE; equality is identity.
 */
public final class Unknown extends ProbeResult {
    public static final Unknown INSTANCE = new Unknown();
}
