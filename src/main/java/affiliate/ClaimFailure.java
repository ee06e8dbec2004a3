package affiliate;

/** The entered or pasted text did not parse as a referral code. */
public final class ClaimFailure extends CaptureResult {
  public static final ClaimFailure INSTANCE = new ClaimFailure();

  private ClaimFailure() {
  }
}
