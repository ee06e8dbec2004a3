/*
 * Four distinct singleton conversation events. They have no fields and no equals override, so they
 * are told apart only by identity and should be compared with ==.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public final class ConversationMarker implements ConversationEvent {
    public static final ConversationMarker FIRST = new ConversationMarker();
    public static final ConversationMarker SECOND = new ConversationMarker();
    public static final ConversationMarker THIRD = new ConversationMarker();
    public static final ConversationMarker FOURTH = new ConversationMarker();
}
