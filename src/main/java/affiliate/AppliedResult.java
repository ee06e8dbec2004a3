/*
 * Carries the code stored by a successful manual entry; equality and hashing go by the code alone,
 * so two results for the same string compare equal.
 */
package affiliate;

import util.AppLog;

/**
 * A user-entered code was stored and attribution was started for it.
 */
public final class AppliedResult extends CaptureResult {
  /** The stored code. */
  public final String code;

  public AppliedResult(String code) {
    this.code = code;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AppliedResult)) {
      return false;
    }
    AppliedResult that = (AppliedResult) other;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(code, that.code)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Matches equals, which compares only code.
    return code.hashCode();
  }

  @Override
  public String toString() {
    return AppLog.concat("Applied(code=", code, ")");
  }
}
