package app.push;

/** What a support push does: reload the ticket that is open (ordinal 0, as SupportMessagingService switches on it), or post a notification. */
public enum PushAction {
    RELOAD,
    NOTIFY
}
