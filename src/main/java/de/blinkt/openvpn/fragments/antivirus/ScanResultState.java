/*
 * Marker interface shared by scan states such as ScanSuccess and ScanIdleState.
 */
package de.blinkt.openvpn.fragments.antivirus;

public interface ScanResultState {
}
