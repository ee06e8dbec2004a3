package affiliate;

import coroutine.NotificationUpdater;

/**
 * A referral code has been captured and stored; set by {@code captureReferral} in the
 * same edit sequence as the code store.
 */
public final class CodeHeldState extends NotificationUpdater {
  /**
   * Stateless singleton that AffiliatePrefs stores as the "code_held" value.
   */
  public static final CodeHeldState INSTANCE = new CodeHeldState();
}
