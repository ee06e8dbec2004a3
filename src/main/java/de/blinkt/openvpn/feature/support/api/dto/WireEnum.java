package de.blinkt.openvpn.feature.support.api.dto;

/** Common accessor for the JSON wire value of the support enums. */
public interface WireEnum {
	/**
	 * May return null for a catch-all entry such as UNKNOWN.
	 */
	String getWire();
}
