package messaging;

import pb.c_2;

/**
 * Event types for message reporting.
 */
public enum MessageEventType implements c_2 {
  UNKNOWN_EVENT(0),
  MESSAGE_DELIVERED(1),
  MESSAGE_OPEN(2);

  /**
   * Numbers are fixed per constant, not taken from ordinal order; a() returns them.
   */
  public final int value;

  MessageEventType(int value) {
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
