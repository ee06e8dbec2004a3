/*
 * Holds fixed lowercase string codes for analytics event kinds, three connection outcomes and one
 * protocol switch decision, on a class with a single instance.
 */
package de.blinkt.openvpn.analyticsservice.model;

public final class EventType {
    public static final EventType INSTANCE = new EventType();

    private EventType() {
    }

    public static final String CONNECTION_DISCONNECTED = "connection_disconnected";
    public static final String CONNECTION_FAILED = "connection_failed";
    public static final String CONNECTION_SUCCESS = "connection_success";
    public static final String PROTOCOL_SWITCH_DECISION = "protocol_switch_decision";
}
