package app.alwayson;

/**
 * Where the last always-on / lockdown reading came from. Stored by name.
 */
public enum AlwaysOnSource {
    DEFAULT,
    SYSTEM_START,
    SYSTEM_EVENT,
    PROBE
}
