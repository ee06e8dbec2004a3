/*
 * Shared singleton result meaning the queried name does not exist. It has no equals override, so
 * it compares by identity.
 */
package de.blinkt.openvpn.fragments.antivirus;

public final class NxDomain implements DnsResult {
    public static final NxDomain INSTANCE = new NxDomain();
}
