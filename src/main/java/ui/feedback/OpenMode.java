package ui.feedback;

/**
 * What a request to open a pane does: nothing, nothing because it is open, show home first and
 * then open, or open.
 */
public enum OpenMode {
    IGNORE,
    ALREADY_OPEN,
    SHOW_HOME_THEN_OPEN,
    OPEN
}
