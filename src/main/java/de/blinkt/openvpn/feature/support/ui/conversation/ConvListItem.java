package de.blinkt.openvpn.feature.support.ui.conversation;

/**
 * Элемент ленты: реплика или плейсхолдер скелетона.
 */
public interface ConvListItem {}
