package messaging;

import pb.c_2;

/**
 * Types of messages sent to the Client app.
 */
public enum MessageType implements c_2 {
  UNKNOWN(0),
  DATA_MESSAGE(1),
  TOPIC(2),
  DISPLAY_NOTIFICATION(3);

  /**
   * Each constant carries its own number, which a() returns; reordering constants keeps them.
   */
  public final int value;

  MessageType(int value) {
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
