package app.devicelimit;

/**
 * What the device-limit sheet shows: EmptyState while loading, DeviceLimitContent, or ErrorState.
 */
public abstract class DeviceLimitState {
}
