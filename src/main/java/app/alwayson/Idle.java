package app.alwayson;

/**
 * Three shared instances stand for distinct idle outcomes, told apart only by identity.
 */
public final class Idle extends ProbeResult {
    public static final Idle DISABLED = new Idle();
    public static final Idle ALREADY_ACTIVE = new Idle();
    public static final Idle CHECKED = new Idle();
}
