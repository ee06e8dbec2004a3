/*
 * Stateless NotificationUpdater; code shares the single INSTANCE.
 */
package app.dns;

import validation.NotificationUpdater;

public final class NoState extends NotificationUpdater {
    public static final NoState INSTANCE = new NoState();
}
