package de.blinkt.openvpn.fragments.antivirus;

/**
 * Why the shield blocked a domain: a blocklist category, or MANUAL for the user's own list.
 * Each category is switched on or off by name.
 */
public enum BlockCategory {
    MALWARE,
    TRACKERS,
    CRYPTOJACKING,
    ADULT,
    MANUAL
}
