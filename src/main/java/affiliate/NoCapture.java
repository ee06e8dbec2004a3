package affiliate;

/** The attribution state is terminal: the entered code was not stored. */
public final class NoCapture extends CaptureResult {
  public static final NoCapture INSTANCE = new NoCapture();

  private NoCapture() {
  }
}
