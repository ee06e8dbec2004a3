package app.feedback;

/** Whether a permission request goes ahead at once or explains itself first. */
public enum PermissionMode {
    ALLOW,
    ASK_FIRST
}
