package messaging;

import pb.c_2;

/**
 * Client OS types.
 */
public enum PlatformOs implements c_2 {
  UNKNOWN_OS(0),
  ANDROID(1),
  IOS(2),
  WEB(3);

  /**
   * a() returns this fixed number, so reordering constants changes nothing.
   */
  public final int value;

  PlatformOs(int value) {
    this.value = value;
  }

  /**
   * Gets the number assigned to the element.
   */
  @Override
  public final int a() {
    return value;
  }
}
