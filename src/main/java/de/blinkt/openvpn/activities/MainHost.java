package de.blinkt.openvpn.activities;

/**
 * The activity that hosts the main tabs and the cold-start overlays (MainActivity): a screen shown
 * over it (the value proposition) checks for it before it puts the paywall up.
 */
public interface MainHost {
}
