package de.blinkt.openvpn.feature.support.ui.conversation;

/** A row in the conversation. */
public interface ConversationItem {
}
