package app.startup;

/** What SupportRouter.presentWhenReady does on one attempt. */
public enum PresentDecision {
    PRESENT,
    RETRY,
    GIVE_UP
}
