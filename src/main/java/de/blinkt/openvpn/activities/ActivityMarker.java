/*
 * Declares an empty interface with no methods, so it can serve only as a type tag.
 */
package de.blinkt.openvpn.activities;

public interface ActivityMarker {
}
