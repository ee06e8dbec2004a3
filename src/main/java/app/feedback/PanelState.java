package app.feedback;

/** How a checkout panel ended. */
public enum PanelState {
    BACKED_OUT,
    FAILED
}
