package de.blinkt.openvpn.feature.support.ui.conversation;

/**
 * Marker type with no members; implementing types carry their own data.
 */
public interface ConversationEvent {}
