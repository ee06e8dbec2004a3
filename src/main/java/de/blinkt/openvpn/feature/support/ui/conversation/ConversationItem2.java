package de.blinkt.openvpn.feature.support.ui.conversation;

/** Row of the support conversation that announces something (Announce). */
public interface ConversationItem2 {
}
