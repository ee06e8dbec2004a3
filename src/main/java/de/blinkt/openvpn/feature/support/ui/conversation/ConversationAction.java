/*
 * Empty marker interface, implemented by the UiEventSingleton constants.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public interface ConversationAction {
}
