/*
 * Marker type for the outcome of a DNS lookup, such as Resolved or NxDomain.
 */
package de.blinkt.openvpn.fragments.antivirus;

public interface DnsResult {
}
