package app.playback;

/** State of the record-audio permission. */
public enum PermissionStatus {
    Granted,
    Denied,
    PermanentlyDenied
}
