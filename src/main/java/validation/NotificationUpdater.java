package validation;

/**
 * Base of the DNS settings' validation results: app.dns.InvalidDns carries the reason an entry is
 * refused, app.dns.NoState stands for no result yet.
 */
public abstract class NotificationUpdater {
}
