package access;

/** A flavor's on/off switch ({@link BooleanSwitch}). */
public interface DeviceContext {

  boolean isOn();
}
