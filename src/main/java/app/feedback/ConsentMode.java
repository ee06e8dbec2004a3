package app.feedback;

/** Whether an action may go ahead at once or asks the user first. */
public enum ConsentMode {
    ALLOW,
    ASK_FIRST
}
