package coroutines;

/**
 * What app.startup.SupportRouter opens: the ticket list alone (NoSupport), one ticket
 * (TicketSupport) or the composer with a prefilled text (PrefilledSupport).
 */
public abstract class NotificationUpdater {
}
