/*
 * Three distinct constant instances of one stateless action; equals is not overridden, so they
 * differ only by identity and compare by reference.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

public final class UiEventSingleton implements ConversationAction {
    public static final UiEventSingleton stateOne = new UiEventSingleton();
    public static final UiEventSingleton stateTwo = new UiEventSingleton();
    public static final UiEventSingleton stateThree = new UiEventSingleton();
}
