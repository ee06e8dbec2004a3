package access;

/**
 * A two-valued {@link DeviceContext}: {@link #ON} → {@code true}, {@link #OFF} →
 * {@code false}.
 */
public final class BooleanSwitch implements DeviceContext {

  /** The off branch — {@link #isOn} is {@code false}. */
  public static final BooleanSwitch OFF = new BooleanSwitch(0);

  /** The on branch — {@link #isOn} is {@code true}. */
  public static final BooleanSwitch ON = new BooleanSwitch(1);

  public final int value;

  public BooleanSwitch(int value) {
    this.value = value;
  }

  @Override
  public boolean isOn() {
    // Only 0 reads as off; any other value, not just 1, reads as on.
    return switch (value) {
      case 0 -> false;
      default -> true;
    };
  }
}
