package de.blinkt.openvpn.feature.support.ui.conversation;

/** Load state of the conversation. */
public enum HostOutcome {
    LOADING,
    LOADED,
    FAILED
}
