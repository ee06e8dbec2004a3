package affiliate;

import coroutine.NotificationUpdater;

/**
 * All retry attempts have been exhausted.
 */
public final class ExhaustedState extends NotificationUpdater {
  /**
   * Stateless singleton that AffiliatePrefs stores as the "exhausted" value.
   */
  public static final ExhaustedState INSTANCE = new ExhaustedState();
}
