package affiliate;

import coroutine.NotificationUpdater;

/**
 * The referral has been attributed.
 */
public final class AttributedState extends NotificationUpdater {
  /**
   * Stateless singleton that AffiliatePrefs stores as the "attributed" value.
   */
  public static final AttributedState INSTANCE = new AttributedState();
}
