/*
 * Stateless DeviceLimitState variant, used through the single shared INSTANCE.
 */
package app.devicelimit;

public final class EmptyState extends DeviceLimitState {
    public static final EmptyState INSTANCE = new EmptyState();
}
