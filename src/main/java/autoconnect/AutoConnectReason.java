package autoconnect;

/**
 * What asked for auto-connect: the device booted, the app restored it in the foreground, or the
 * user switched it on.
 */
public enum AutoConnectReason {
    BOOT,
    RESTORE,
    USER_TOGGLE
}
