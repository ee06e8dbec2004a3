package de.blinkt.openvpn.feature.support.ui.conversation;

/**
 * Common type for the one-off events the support conversation screen emits.
 * Marker type with no members; implementing types carry their own data.
 */
public interface ConversationEvent {}
