package app.startup;

import coroutines.NotificationUpdater;

/** Opens the support ticket list and nothing over it. */
public final class NoSupport extends NotificationUpdater {
    public static final NoSupport INSTANCE = new NoSupport();
}
