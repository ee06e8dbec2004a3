package app.push;

/** What a support push does: post a notification, or reload the ticket that is open. */
public enum PushAction {
    NOTIFY,
    RELOAD
}
