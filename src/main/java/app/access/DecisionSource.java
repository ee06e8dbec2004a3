package app.access;

/** Where PaidModeResolver's decision came from: the backend's remote config or the default. */
public enum DecisionSource {
    BACKEND,
    DEFAULT
}
