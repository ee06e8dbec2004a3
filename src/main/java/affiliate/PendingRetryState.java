/*
 * Unlike the other states it carries a value, so each read builds a new object, and equality and
 * hashing go by the attempt number alone; two reads of a stored attempt 2 compare equal.
 */
package affiliate;

import coroutine.NotificationUpdater;
import util.AppLog;

/**
 * A retry is pending; {@code attempt} is the stored attempt number.
 */
public final class PendingRetryState extends NotificationUpdater {
  public final int attempt;

  public PendingRetryState(int attempt) {
    this.attempt = attempt;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PendingRetryState)) {
      return false;
    }
    PendingRetryState that = (PendingRetryState) other;
    return attempt == that.attempt;
  }

  @Override
  public int hashCode() {
    return Integer.hashCode(attempt);
  }

  @Override
  public String toString() {
    return AppLog.wrap(attempt, "PendingRetry(attempt=", ")");
  }
}
