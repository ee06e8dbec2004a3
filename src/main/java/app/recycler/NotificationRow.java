package app.recycler;

/**
 * A row of the notification list: a date-group header (HeaderEntry) or a notification
 * (NotificationEntry).
 */
public abstract class NotificationRow {
}
