package app.ui.list;

/** A server's load as the country list shows it. */
public enum LoadBucket {
    LOW,
    MEDIUM,
    HIGH,
    UNKNOWN
}
