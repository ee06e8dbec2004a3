package affiliate;

/**
 * What a code the user entered or pasted came to, posted to the claim sheet: {@link AppliedResult}
 * (stored, attribution started), {@link NoCapture} (the attribution state is terminal, so nothing
 * was stored) or {@link ClaimFailure} (the input held no code).
 */
public abstract class CaptureResult {
  CaptureResult() {
  }
}
