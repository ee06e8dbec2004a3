package affiliate;

import coroutine.NotificationUpdater;

/**
 * No attribution state has been stored yet; also what a missing or unknown stored
 * value reads as.
 */
public final class NeverCheckedState extends NotificationUpdater {
  /**
   * Written as "never_checked"; a missing or unrecognised stored value also reads back as this.
   */
  public static final NeverCheckedState INSTANCE = new NeverCheckedState();
}
