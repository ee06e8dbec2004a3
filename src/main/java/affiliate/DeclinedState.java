/*
 * Written and read as the string declined; reads return the one INSTANCE.
 */
package affiliate;

import coroutine.NotificationUpdater;

/**
 * The user declined attribution.
 */
public final class DeclinedState extends NotificationUpdater {
  public static final DeclinedState INSTANCE = new DeclinedState();
}
