package app.support5;

/** Whether support can be used: enabled, switched off, or blocked for this user. */
public enum AccessState {
    ENABLED,
    DISABLED,
    BLOCKED
}
