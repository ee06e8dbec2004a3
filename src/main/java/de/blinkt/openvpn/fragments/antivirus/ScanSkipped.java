/*
 * Data-free DnsResult variant. Use INSTANCE; it compares by identity, since it has no equals of
 * its own.
 */
package de.blinkt.openvpn.fragments.antivirus;

public final class ScanSkipped implements DnsResult {
    public static final ScanSkipped INSTANCE = new ScanSkipped();
}
