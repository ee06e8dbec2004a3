package de.blinkt.openvpn.feature.support.ui.conversation;

/**
 * Common type for the one-off events the support conversation screen emits.
 */
public interface ConversationEvent {
}
