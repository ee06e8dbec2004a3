package app.alwayson;

/**
 * Three separate instances with no equals override. They are equal only to themselves, so compare
 * by reference.
 */
public final class Idle extends ProbeResult {
    public static final Idle INSTANCE = new Idle();
    public static final Idle SECOND_INSTANCE = new Idle();
    public static final Idle THIRD_INSTANCE = new Idle();
}
